package org.fenvavia.ngn.sip;

/* Stand-in for the NGN engine (SIP and media stack, not served): the SIP stack of one identity;
   no network, so ENUM lookups find nothing. */

import org.fenvavia.ngn.services.NgnHistoryService;

public class NgnSipStack {
    private final String mImpu;
    private final NgnHistoryService mHistoryService;
    private boolean mStarted;

    public NgnSipStack(String impu, NgnHistoryService historyService) {
        mImpu = impu;
        mHistoryService = historyService;
    }

    public boolean start() {
        mStarted = true;
        return true;
    }

    public boolean stop() {
        mStarted = false;
        return true;
    }

    public boolean isStarted() {
        return mStarted;
    }

    public String getImpu() {
        return mImpu;
    }

    public NgnHistoryService getHistoryService() {
        return mHistoryService;
    }

    public String dnsENUM(String service, String phoneNumber, String domain) {
        return null;
    }
}
