package org.fenvavia.ngn.events;

/* Stand-in for the NGN engine (SIP and media stack, not served): base of the arguments sent with
   the engine's in-app broadcasts, under EXTRA_EMBEDDED. */

import android.os.Parcelable;

public abstract class NgnEventArgs implements Parcelable {
    public static final String EXTRA_EMBEDDED = "EXTRA_EMBEDDED";

    @Override
    public int describeContents() {
        return 0;
    }
}
