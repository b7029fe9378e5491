/*
 * Reacts to connectivity broadcasts: with the standby-IP setting on, a logged-in client whose
 * network is connected reconnects on a new background thread; with it off, the action is posted on
 * EventBus as a ScreenChangeEvent.
 */
package com.taltanix.auth.feature.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.blankj.utilcode.util.Utils;
import com.taltanix.base.setting.SettingManager;
import com.taltanix.base.utils.CommonUtils;
import com.taltanix.base.utils.NetworkUtils;
import com.taltanix.mpublic.bean.auth.event.ScreenChangeEvent;
import com.taltanix.mpublic.router.api.Api;

import org.greenrobot.eventbus.EventBus;

public class ConnectionChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            boolean isStateChange = ConnectivityManager.CONNECTIVITY_ACTION.equals(action);
            boolean isLogin = Api.getApiAuth().isLogin();
            boolean isNetConnected = CommonUtils.isNetworkConnected(Utils.getApp());

            // The flag is read as text, and only true in any case enables standby IP.
            boolean isUseStandbyIp = Boolean.parseBoolean(SettingManager.getInstance().getValue(SettingManager.SettingKey.USE_STANDBY_IP));
            // With standby IP on but logged out or offline, the broadcast is ignored.
            if ( isUseStandbyIp && isStateChange && isLogin && isNetConnected) {
                // A separate thread keeps the reconnect work out of onReceive, which runs on the
                // main thread.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        NetworkUtils.reconnectOnNetworkChange();
                    }
                });
                thread.start();
            } else if ( !isUseStandbyIp) {
                EventBus.getDefault().post(new ScreenChangeEvent(action));
            }
        }
    }
}
