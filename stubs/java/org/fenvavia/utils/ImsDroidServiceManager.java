package org.fenvavia.utils;

/* Stand-in for the NGN engine (SIP and media stack, not served): holds the SIP service handed on
   after registration. */

import org.fenvavia.ngn.services.INgnSipService;

public class ImsDroidServiceManager {
    private static ImsDroidServiceManager sInstance;
    private INgnSipService mSipService;

    public static synchronized ImsDroidServiceManager getInstance() {
        if (sInstance == null) {
            sInstance = new ImsDroidServiceManager();
        }
        return sInstance;
    }

    public void setSipService(INgnSipService sipService) {
        mSipService = sipService;
    }
}
