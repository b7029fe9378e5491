package org.fenvavia.ngn;

/* Stand-in for the NGN engine (SIP and media stack, not served): the engine's module application,
   which keeps the application context and a partial wake lock. */

import android.app.Application;
import android.content.Context;
import android.os.PowerManager;

import com.taltanix.mpublic.base.BaseApplication;

public class NgnApplication extends BaseApplication {
    private static Context sContext;
    private static PowerManager.WakeLock sPowerLock;

    @Override
    public void onCreateModuleApp(Application app) {
        sContext = app.getApplicationContext();
        PowerManager powerManager = (PowerManager) sContext.getSystemService(Context.POWER_SERVICE);
        sPowerLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, NgnApplication.class.getName());
    }

    public static Context getContext() {
        return sContext;
    }

    public static void acquirePowerLock(int ms) {
        if (sPowerLock != null) {
            sPowerLock.acquire(ms);
        }
    }

    public static void releasePowerLock() {
        if (sPowerLock != null && sPowerLock.isHeld()) {
            sPowerLock.release();
        }
    }
}
