/*
 * Sets up the auth feature at startup: points the contact network at the saved server, picks the
 * visitor type from the app's package name, initialises the config and login managers, resumes the
 * request queue when a session is already logged in, and registers receivers for screen-on and
 * connectivity broadcasts on the application context.
 */
package com.taltanix.auth.feature;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.taltanix.auth.feature.manager.AuthConfigManager;
import com.taltanix.auth.feature.manager.ConnectionChangeReceiver;
import com.taltanix.auth.feature.manager.LoginManager;
import com.taltanix.auth.feature.manager.ScreenStatusChangeReceiver;
import com.taltanix.base.net.NetRequestQueue;
import com.taltanix.base.net.base.NetManager;
import com.taltanix.base.net.config.EVisitor;
import com.taltanix.base.setting.SettingManager;
import com.taltanix.mpublic.base.BaseApplication;
import com.taltanix.mpublic.net.ContactNetwork;
import com.taltanix.mpublic.router.api.Api;

public class AuthFeatureApplication extends BaseApplication {
    @Override
    public void onCreateModuleApp(Application appContext) {
        // Joins the stored IP and port as host:port, e.g. server and 8080 give server:8080; a
        // missing value appears as the text null.
        String hostNamePort = SettingManager.getInstance().getValue(SettingManager.SettingKey.SERVER_IP)+":"+SettingManager.getInstance().getValue(SettingManager.SettingKey.SERVER_PORT);
        Log.d("AuthFeatureApplication", "onCreateModuleApp: "+Utils.getApp());
        ContactNetwork.getInstance().setServerAddress(Utils.getApp(), hostNamePort);
        if (Utils.getApp().getPackageName().equals("com.taltanix.gmeet")) {
            NetManager.getInstance().setVisitor(EVisitor.gmeet);
        } else {
            NetManager.getInstance().setVisitor(EVisitor.nuchat);
        }
        AuthConfigManager.getInstance().init(Utils.getApp() );
        LoginManager.getInstance().init(Utils.getApp());
        // This check runs after LoginManager.init, and only a logged-in session marks the queue as
        // logged in and starts sending requests.
        if (Api.getApiAuth().isLogin()){
            NetRequestQueue.getInstance().setLoggedIn(true);
            NetRequestQueue.getInstance().start();
            Log.i("AuthApplication", "start to send network request");
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        ScreenStatusChangeReceiver receiver = new ScreenStatusChangeReceiver(); // 创建一个BroadcastReceiver实例
        // ACTION_SCREEN_ON is delivered only to receivers registered at runtime, so it cannot be
        // declared in the manifest.
        Utils.getApp().registerReceiver(receiver, intentFilter);

        IntentFilter connectionIntentFilter = new IntentFilter();
        connectionIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        ConnectionChangeReceiver connectionChangeReceiver = new ConnectionChangeReceiver(); // 创建一个BroadcastReceiver实例
        Utils.getApp().registerReceiver(connectionChangeReceiver, connectionIntentFilter);


    }
}
