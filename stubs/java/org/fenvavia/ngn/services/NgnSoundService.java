package org.fenvavia.ngn.services;

/* Stand-in for the NGN engine (SIP and media stack, not served): the sound service; there is no
   audio device behind it, so the tones are only logged. */

import android.util.Log;

public class NgnSoundService {
    private static final String TAG = NgnSoundService.class.getName();

    public void startRingTone() {
        Log.d(TAG, "startRingTone");
    }

    public void stopRingTone() {
        Log.d(TAG, "stopRingTone");
    }

    public void startRingBackTone() {
        Log.d(TAG, "startRingBackTone");
    }

    public void stopRingBackTone() {
        Log.d(TAG, "stopRingBackTone");
    }
}
