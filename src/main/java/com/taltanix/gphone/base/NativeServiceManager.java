/*
 * A lazily created singleton that starts, stops and restarts NativeService as a foreground
 * service. Starting sends an intent with "autostarted" set when the service is not running or its
 * gphoneStarted flag is false. Stopping happens only when the service is running, and any
 * exception is logged. Restarting stops and then always starts the service, and afterwards records
 * in settings that the current user has the SIP phone enabled.
 */
package com.taltanix.gphone.base;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;
import com.taltanix.base.setting.SettingManager;
import com.taltanix.base.utils.ServiceUtils;
import com.taltanix.mpublic.router.api.Api;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NativeServiceManager {
    public static NativeServiceManager instance = null;
    private final static Logger logger = LoggerFactory.getLogger(NativeServiceManager.class);
    private final static String logTag = NativeServiceManager.class.getName();

    public static NativeServiceManager getInstance() {
        if(instance == null){
            instance = new NativeServiceManager();
        }
        return instance;
    }

    public void startService(Context context){
        // A service that is running but has not started GPhone also gets a fresh start intent.
        if (!ServiceUtils.isServiceRunning(context, NativeService.class.getName()) || !NativeService.gphoneStarted) {
            Log.d(logTag, "startGPhone,NativeService is not Existed,try to start Service");
            logger.debug("startGPhone,NativeService is not Existed,try to start Service");
            Intent intent = new Intent(context, NativeService.class);
            intent.putExtra("autostarted", true);
            // From API 26, a service started this way must call startForeground soon after
            // starting or the system stops it.
            ContextCompat.startForegroundService(Utils.getApp(), intent);
        } else {
            Log.d(logTag, "startGPhone,NativeService is Existed and GPhone registered");
            logger.debug("startGPhone,NativeService is Existed and GPhone registered");
        }
    }

    public void stopService(Context context){
        if(ServiceUtils.isServiceRunning(context, NativeService.class.getName())){
            try {
                context.stopService(new Intent(context, NativeService.class));
            }catch (Exception e){
                logger.error("not a trace route,stop service throw out an exception",e);
            }
        }
    }

    public void restartService(Context context){
        if(ServiceUtils.isServiceRunning(context, NativeService.class.getName())){
            try {
                context.stopService(new Intent(context, NativeService.class));
            }catch (Exception e){
                logger.error("not a trace route,stop service throw out an exception",e);
            }
        }
        Intent intent = new Intent(context, NativeService.class);
        intent.putExtra("autostarted", true);
        logger.debug("restartGPhone,NativeService is not Existed,try to startService NativeService");
        ContextCompat.startForegroundService(Utils.getApp(), intent);
        // The flag is stored per user, keyed by USE_SIPPHONE followed by the user id. This line
        // depends on the auth API and contact info being present.
        String sydUserId = Api.getApiAuth().getMyContactInfo().id;
        SettingManager.getInstance().setKeyValue(SettingManager.SettingKey.USE_SIPPHONE+ sydUserId, "true");
    }
}
