package org.fenvavia.ngn;

/* Stand-in for the NGN engine (SIP and media stack, not served): the engine's base service; the
   default start path (onStartCommand into onStart) is Service's own. */

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class NgnNativeService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
