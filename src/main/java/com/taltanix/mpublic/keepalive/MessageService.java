/*
 * Started service that pairs with GuardService: each start binds to GuardService with
 * BIND_IMPORTANT. On disconnect, it starts and rebinds GuardService, mirroring how GuardService
 * restarts this one. It returns START_STICKY to be recreated after being killed. It releases its
 * binding in onDestroy. Its binder is a DataCallback stub whose onData does nothing.
 */
package com.taltanix.mpublic.keepalive;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessageService extends Service {
    private final static Logger logger = LoggerFactory.getLogger(MessageService.class);
    private final int serviceFlag = 1;

    public MessageService() {
    }

    /**
     * 创建service
     */
    @Override
    public void onCreate() {
        logger.debug("MessageService-------------onStartCommand执行啦");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logger.debug("MessageService-------------onStartCommand执行啦");
        // Binding from every start command reuses one connection object.
        bindService(new Intent(this, GuardService.class), connection, Context.BIND_IMPORTANT);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (connection != null) {
            // Unbinding here releases the connection to GuardService when this service is torn
            // down.
            unbindService(connection);
        }
    }

    ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Restarts GuardService as a started service before rebinding, so it stays up even
            // without the binding.
            startService(new Intent(MessageService.this, GuardService.class));
            bindService(new Intent(MessageService.this, GuardService.class), connection, Context.BIND_IMPORTANT);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return new MessageBinder();
    }

    private class MessageBinder extends DataCallback.Stub {
        @Override
        public void onData(int type, long code, boolean open, float leftSpeed, double rightSpeed,
                           String none) throws RemoteException {

        }
    }

}
