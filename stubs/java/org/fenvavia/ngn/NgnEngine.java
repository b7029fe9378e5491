package org.fenvavia.ngn;

/* Stand-in for the NGN engine (SIP and media stack, not served): holds the configuration, SIP,
   history and sound services and starts and stops them. */

import android.app.NotificationManager;
import android.content.Context;

import org.fenvavia.ngn.services.INgnConfigurationService;
import org.fenvavia.ngn.services.INgnSipService;
import org.fenvavia.ngn.services.NgnConfigurationService;
import org.fenvavia.ngn.services.NgnHistoryService;
import org.fenvavia.ngn.services.NgnSipService;
import org.fenvavia.ngn.services.NgnSoundService;

public class NgnEngine {
    protected static NgnEngine sInstance;
    protected boolean mStarted;
    protected NotificationManager mNotifManager;

    private final NgnConfigurationService mConfigurationService;
    private final NgnHistoryService mHistoryService;
    private final NgnSoundService mSoundService;
    private final NgnSipService mSipService;

    protected NgnEngine() {
        mNotifManager = (NotificationManager) NgnApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        mConfigurationService = new NgnConfigurationService();
        mHistoryService = new NgnHistoryService();
        mSoundService = new NgnSoundService();
        mSipService = new NgnSipService(mConfigurationService, mHistoryService);
    }

    public boolean start() {
        mHistoryService.load();
        mStarted = true;
        return true;
    }

    public boolean stop() {
        mSipService.stopStack();
        mSoundService.stopRingTone();
        mSoundService.stopRingBackTone();
        mStarted = false;
        return true;
    }

    public boolean isStarted() {
        return mStarted;
    }

    public INgnSipService getSipService() {
        return mSipService;
    }

    public INgnConfigurationService getConfigurationService() {
        return mConfigurationService;
    }

    public NgnHistoryService getHistoryService() {
        return mHistoryService;
    }

    public NgnSoundService getSoundService() {
        return mSoundService;
    }
}
