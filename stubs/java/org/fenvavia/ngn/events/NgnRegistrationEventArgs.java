package org.fenvavia.ngn.events;

/* Stand-in for the NGN engine (SIP and media stack, not served): arguments of a registration
   broadcast. */

import android.os.Parcel;
import android.os.Parcelable;

public class NgnRegistrationEventArgs extends NgnEventArgs {
    public static final String ACTION_REGISTRATION_EVENT = NgnRegistrationEventArgs.class.getName() + ".ACTION_REGISTRATION_EVENT";

    private final NgnRegistrationEventTypes mType;
    private final short mSipCode;
    private final String mPhrase;

    public NgnRegistrationEventArgs(NgnRegistrationEventTypes type, short sipCode, String phrase) {
        mType = type;
        mSipCode = sipCode;
        mPhrase = phrase;
    }

    private NgnRegistrationEventArgs(Parcel in) {
        mType = NgnRegistrationEventTypes.valueOf(in.readString());
        mSipCode = (short) in.readInt();
        mPhrase = in.readString();
    }

    public NgnRegistrationEventTypes getEventType() {
        return mType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mType.name());
        dest.writeInt(mSipCode);
        dest.writeString(mPhrase);
    }

    public static final Parcelable.Creator<NgnRegistrationEventArgs> CREATOR = new Parcelable.Creator<NgnRegistrationEventArgs>() {
        public NgnRegistrationEventArgs createFromParcel(Parcel in) {
            return new NgnRegistrationEventArgs(in);
        }

        public NgnRegistrationEventArgs[] newArray(int size) {
            return new NgnRegistrationEventArgs[size];
        }
    };
}
