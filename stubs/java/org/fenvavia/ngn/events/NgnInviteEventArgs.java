package org.fenvavia.ngn.events;

/* Stand-in for the NGN engine (SIP and media stack, not served): arguments of a call (INVITE)
   broadcast. */

import android.os.Parcel;
import android.os.Parcelable;

import org.fenvavia.ngn.media.NgnMediaType;

public class NgnInviteEventArgs extends NgnEventArgs {
    public static final String ACTION_INVITE_EVENT = NgnInviteEventArgs.class.getName() + ".ACTION_INVITE_EVENT";

    private final long mSessionId;
    private final NgnInviteEventTypes mType;
    private final NgnMediaType mMediaType;
    private final String mPhrase;

    public NgnInviteEventArgs(long sessionId, NgnInviteEventTypes type, NgnMediaType mediaType, String phrase) {
        mSessionId = sessionId;
        mType = type;
        mMediaType = mediaType;
        mPhrase = phrase;
    }

    private NgnInviteEventArgs(Parcel in) {
        mSessionId = in.readLong();
        mType = NgnInviteEventTypes.valueOf(in.readString());
        mMediaType = NgnMediaType.valueOf(in.readString());
        mPhrase = in.readString();
    }

    public long getSessionId() {
        return mSessionId;
    }

    public NgnInviteEventTypes getEventType() {
        return mType;
    }

    public NgnMediaType getMediaType() {
        return mMediaType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mSessionId);
        dest.writeString(mType.name());
        dest.writeString(mMediaType.name());
        dest.writeString(mPhrase);
    }

    public static final Parcelable.Creator<NgnInviteEventArgs> CREATOR = new Parcelable.Creator<NgnInviteEventArgs>() {
        public NgnInviteEventArgs createFromParcel(Parcel in) {
            return new NgnInviteEventArgs(in);
        }

        public NgnInviteEventArgs[] newArray(int size) {
            return new NgnInviteEventArgs[size];
        }
    };
}
