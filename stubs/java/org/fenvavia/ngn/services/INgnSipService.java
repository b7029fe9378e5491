package org.fenvavia.ngn.services;

/* Stand-in for the NGN engine (SIP and media stack, not served): the SIP service. */

import android.content.Context;

import org.fenvavia.ngn.sip.NgnRegistrationSession;
import org.fenvavia.ngn.sip.NgnSipSession;
import org.fenvavia.ngn.sip.NgnSipStack;

public interface INgnSipService {
    boolean isRegistered();

    boolean isSipStackStart();

    NgnSipSession.ConnectionState getRegistrationState();

    boolean register(Context context);

    boolean registerRestart(Context context);

    boolean unRegister();

    boolean stopStack();

    NgnSipStack getSipStack();

    NgnRegistrationSession getNgnRegistrationSession();
}
