/*
 * Module entry point that caches the screen's display metrics in DisplayConfig's static fields,
 * then, only when the running Application is itself an AuthApplication, starts the feature module
 * by passing its class name to ModuleInitializer.
 */
package com.taltanix.auth;

import android.app.Application;
import android.util.DisplayMetrics;

import com.blankj.utilcode.util.Utils;
import com.taltanix.mpublic.base.BaseApplication;
import com.taltanix.mpublic.module.ModuleInitializer;
import com.taltanix.zxing.activity.DisplayConfig;

public class AuthApplication extends BaseApplication {
    @Override
    public void onCreateModuleApp(Application appContext) {
        initScreenMetrics();
        if(appContext instanceof AuthApplication){
            initAuthFeature(appContext);
        }
    }
    private void initAuthFeature(Application appContext){
        ModuleInitializer.initModules(appContext, new String[]{"com.taltanix.auth.feature.AuthFeatureApplication"});

    }
    private void initScreenMetrics() {
        DisplayMetrics dm = Utils.getApp().getResources().getDisplayMetrics();
        DisplayConfig.density = dm.density;
        DisplayConfig.densityDpi = dm.densityDpi;
        DisplayConfig.screenWidth = dm.widthPixels;
        DisplayConfig.screenHeight = dm.heightPixels;
        // Dp sizes are derived from the same pixel sizes through DisplayConfig.pxToDp, so both
        // units describe the same metrics.
        DisplayConfig.screenWidthDp = DisplayConfig.pxToDp(Utils.getApp(), dm.widthPixels);
        DisplayConfig.screenHeightDp = DisplayConfig.pxToDp(Utils.getApp(), dm.heightPixels);
    }
}
