package org.fenvavia.ngn.sip;

/* Stand-in for the NGN engine (SIP and media stack, not served): base of the SIP sessions; their
   state changes go out as in-app broadcasts. */

import android.content.Context;
import android.content.Intent;

import org.fenvavia.ngn.NgnApplication;
import org.fenvavia.ngn.events.NgnEventArgs;

public abstract class NgnSipSession {

    public enum ConnectionState {
        NONE,
        CONNECTING,
        CONNECTED,
        TERMINATING,
        TERMINATED
    }

    private static long sLastId = 0;
    protected final long mId;
    protected final NgnSipStack mSipStack;
    protected ConnectionState mConnectionState = ConnectionState.NONE;

    protected NgnSipSession(NgnSipStack sipStack) {
        mSipStack = sipStack;
        synchronized (NgnSipSession.class) {
            mId = ++sLastId;
        }
    }

    public long getId() {
        return mId;
    }

    public ConnectionState getConnectionState() {
        return mConnectionState;
    }

    public void setConnectionState(ConnectionState state) {
        mConnectionState = state;
    }

    public static void broadcastEvent(String action, NgnEventArgs args, Intent intent) {
        Context context = NgnApplication.getContext();
        intent.setAction(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra(NgnEventArgs.EXTRA_EMBEDDED, args);
        context.sendBroadcast(intent);
    }
}
