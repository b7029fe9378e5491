package org.fenvavia.ngn.sip;

/* Stand-in for the NGN engine (SIP and media stack, not served): an MSRP session opened by a
   remote party. */

import java.util.HashMap;
import java.util.Map;

public class NgnMsrpSession extends NgnSipSession {
    private static final Map<Long, NgnMsrpSession> sSessions = new HashMap<>();
    private final String mRemotePartyUri;

    private NgnMsrpSession(NgnSipStack sipStack, String remotePartyUri) {
        super(sipStack);
        mRemotePartyUri = remotePartyUri;
    }

    public static NgnMsrpSession takeIncomingSession(NgnSipStack sipStack, String remotePartyUri) {
        NgnMsrpSession session = new NgnMsrpSession(sipStack, remotePartyUri);
        session.setConnectionState(ConnectionState.CONNECTED);
        synchronized (sSessions) {
            sSessions.put(session.getId(), session);
        }
        return session;
    }

    public static NgnMsrpSession getSession(long id) {
        synchronized (sSessions) {
            return sSessions.get(id);
        }
    }

    public String getRemotePartyUri() {
        return mRemotePartyUri;
    }
}
