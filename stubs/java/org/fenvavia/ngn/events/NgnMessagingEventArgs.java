package org.fenvavia.ngn.events;

/* Stand-in for the NGN engine (SIP and media stack, not served): arguments of a SIP MESSAGE
   broadcast; the date and the remote party travel as string extras. */

import android.os.Parcel;
import android.os.Parcelable;

public class NgnMessagingEventArgs extends NgnEventArgs {
    public static final String ACTION_MESSAGING_EVENT = NgnMessagingEventArgs.class.getName() + ".ACTION_MESSAGING_EVENT";
    public static final String EXTRA_DATE = "EXTRA_DATE";
    public static final String EXTRA_REMOTE_PARTY = "EXTRA_REMOTE_PARTY";

    private final long mSessionId;
    private final NgnMessagingEventTypes mType;
    private final String mPhrase;
    private final byte[] mPayload;

    public NgnMessagingEventArgs(long sessionId, NgnMessagingEventTypes type, String phrase, byte[] payload) {
        mSessionId = sessionId;
        mType = type;
        mPhrase = phrase;
        mPayload = payload;
    }

    private NgnMessagingEventArgs(Parcel in) {
        mSessionId = in.readLong();
        mType = NgnMessagingEventTypes.valueOf(in.readString());
        mPhrase = in.readString();
        mPayload = in.createByteArray();
    }

    public NgnMessagingEventTypes getEventType() {
        return mType;
    }

    public byte[] getPayload() {
        return mPayload;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mSessionId);
        dest.writeString(mType.name());
        dest.writeString(mPhrase);
        dest.writeByteArray(mPayload);
    }

    public static final Parcelable.Creator<NgnMessagingEventArgs> CREATOR = new Parcelable.Creator<NgnMessagingEventArgs>() {
        public NgnMessagingEventArgs createFromParcel(Parcel in) {
            return new NgnMessagingEventArgs(in);
        }

        public NgnMessagingEventArgs[] newArray(int size) {
            return new NgnMessagingEventArgs[size];
        }
    };
}
