package org.fenvavia.ngn.sip;

/* Stand-in for the NGN engine (SIP and media stack, not served): the REGISTER session; the
   stand-in registrar accepts at once while the stack runs. */

import android.content.Intent;

import org.fenvavia.ngn.events.NgnRegistrationEventArgs;
import org.fenvavia.ngn.events.NgnRegistrationEventTypes;

public class NgnRegistrationSession extends NgnSipSession {

    public NgnRegistrationSession(NgnSipStack sipStack) {
        super(sipStack);
    }

    private void broadcast(NgnRegistrationEventTypes type, int code, String phrase) {
        broadcastEvent(NgnRegistrationEventArgs.ACTION_REGISTRATION_EVENT,
                new NgnRegistrationEventArgs(type, (short) code, phrase), new Intent());
    }

    public boolean register() {
        if (!mSipStack.isStarted()) {
            broadcast(NgnRegistrationEventTypes.REGISTRATION_NOK, 503, "Stack not started");
            return false;
        }
        setConnectionState(ConnectionState.CONNECTING);
        broadcast(NgnRegistrationEventTypes.REGISTRATION_INPROGRESS, 100, "Trying");
        setConnectionState(ConnectionState.CONNECTED);
        broadcast(NgnRegistrationEventTypes.REGISTRATION_OK, 200, "OK");
        return true;
    }

    public boolean unregister() {
        setConnectionState(ConnectionState.TERMINATING);
        broadcast(NgnRegistrationEventTypes.UNREGISTRATION_INPROGRESS, 100, "Trying");
        setConnectionState(ConnectionState.TERMINATED);
        broadcast(NgnRegistrationEventTypes.UNREGISTRATION_OK, 200, "OK");
        return true;
    }
}
