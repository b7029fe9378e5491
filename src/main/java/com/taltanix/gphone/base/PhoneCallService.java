/*
 * A started, unbound service that registers or unregisters a PhoneStateBroadcastReceiver for the
 * dock button action, chosen by the start intent's action "REGISTER" or "UNREGISTER". The receiver
 * is created once in onCreate. The registered flag makes repeated commands idempotent, and other
 * or missing actions are ignored.
 */
package com.taltanix.gphone.base;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.taltanix.gphone.utils.PhoneStateBroadcastReceiver;

public class PhoneCallService extends Service {
    private final String logTag = PhoneCallService.class.getName();
    private PhoneStateBroadcastReceiver phoneStateReceiver;
    /**
     * Tracks whether phoneStateReceiver is currently registered, so REGISTER and UNREGISTER each
     * take effect only once in a row.
     */
    private boolean registered = false;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(logTag, "onCreate()");
        phoneStateReceiver = new PhoneStateBroadcastReceiver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is skipped, which covers the case where the system restarts the service
        // without one.
        if (intent != null) {
            IntentFilter intentFilter;
            String action = intent.getAction();
            if (action != null) {
                switch (action){
                    case "REGISTER":
                        Log.d(logTag, "REGISTER PhoneStateBroadcastReceiver"+ phoneStateReceiver);
                        if (!registered){
                            Log.d(logTag, "isRegister false, try to register");
                            intentFilter = new IntentFilter();
                            intentFilter.addAction("com.intuito.action.DOCK_BUTTON_EVENT");
                            // The receiver is exported so broadcasts sent by other apps can reach
                            // it.
                            ContextCompat.registerReceiver(this, phoneStateReceiver, intentFilter, ContextCompat.RECEIVER_EXPORTED);
                            registered = true;
                        }
                        break;
                    case "UNREGISTER":
                        Log.d(logTag, "UNREGISTER PhoneStateBroadcastReceiver"+ phoneStateReceiver);
                        if (registered){
                            Log.d(logTag, "isRegister true, try to unregister");
                            // Unregistering a receiver that is not registered throws
                            // IllegalArgumentException; the flag check above prevents that.
                            unregisterReceiver(phoneStateReceiver);
                            registered = false;
                        }
                        break;

                }
            }

        }
        // The default Service implementation returns START_STICKY, so the system may recreate the
        // service with a null intent.
        return super.onStartCommand(intent, flags, startId);
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
