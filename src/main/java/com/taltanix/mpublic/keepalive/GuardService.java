/*
 * Started service that binds to MessageService with BIND_IMPORTANT. Whenever that binding drops,
 * it starts MessageService again and rebinds, so the two services watch each other. START_STICKY
 * asks the system to recreate it after it is killed. Its own binder is a DataCallback stub whose
 * onData does nothing.
 */
package com.taltanix.mpublic.keepalive;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

public class GuardService extends Service {
    private final int serviceFlag = 1;

    public GuardService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command issues another bind with the same connection object.
        bindService(new Intent(this, MessageService.class), connection, Context.BIND_IMPORTANT);
        return START_STICKY;
    }

    ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Starting before rebinding keeps MessageService in the started state, so it outlives
            // a later unbind.
            startService(new Intent(GuardService.this, MessageService.class));
            bindService(new Intent(GuardService.this, MessageService.class), connection, Context.BIND_IMPORTANT);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new stub instance.
        return new DataCallbackStub();
    }

    private class DataCallbackStub extends DataCallback.Stub {

        @Override
        public void onData(int type, long code, boolean open, float leftSpeed,
                           double rightSpeed, String none) throws RemoteException {

        }
    }
}
