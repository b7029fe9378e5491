/*
 * Hooks into the uni-app host's startup to initialise the NuSdk with the host Application.
 */
package com.taltanix.nuchatlibrary;

import android.app.Application;
import android.util.Log;

import com.taltanix.sdk.NuSdkApplication;

import io.dcloud.feature.uniapp.UniAppHookProxy;

public class NuchatLibrary_AppProxy implements UniAppHookProxy {

    public static final String TAG = "NuSdk";

    @Override
    public void onCreate(Application application) {
        // Exceptions from init are logged and not rethrown, so a failed SDK start does not stop
        // host startup.
        try {
            Log.d(TAG, "onCreate: 初始化");

            //初始化Nusdk
            NuSdkApplication.init(application);
        } catch (Exception e) {
            Log.e(TAG, "init: " + e);
        }
    }

    /**
     * Sub-processes skip SDK initialisation entirely.
     */
    @Override
    public void onSubProcessCreate(Application application) {

    }
}
