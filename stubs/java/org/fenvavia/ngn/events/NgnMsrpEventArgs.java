package org.fenvavia.ngn.events;

/* Stand-in for the NGN engine (SIP and media stack, not served): arguments of an MSRP broadcast;
   received bytes travel as the "data" extra. */

import android.os.Parcel;
import android.os.Parcelable;

public class NgnMsrpEventArgs extends NgnEventArgs {
    public static final String ACTION_MSRP_EVENT = NgnMsrpEventArgs.class.getName() + ".ACTION_MSRP_EVENT";

    private final long mSessionId;
    private final NgnMsrpEventTypes mType;

    public NgnMsrpEventArgs(long sessionId, NgnMsrpEventTypes type) {
        mSessionId = sessionId;
        mType = type;
    }

    private NgnMsrpEventArgs(Parcel in) {
        mSessionId = in.readLong();
        mType = NgnMsrpEventTypes.valueOf(in.readString());
    }

    public long getSessionId() {
        return mSessionId;
    }

    public NgnMsrpEventTypes getEventType() {
        return mType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mSessionId);
        dest.writeString(mType.name());
    }

    public static final Parcelable.Creator<NgnMsrpEventArgs> CREATOR = new Parcelable.Creator<NgnMsrpEventArgs>() {
        public NgnMsrpEventArgs createFromParcel(Parcel in) {
            return new NgnMsrpEventArgs(in);
        }

        public NgnMsrpEventArgs[] newArray(int size) {
            return new NgnMsrpEventArgs[size];
        }
    };
}
