package io.dcloud.feature.uniapp;

import android.app.Application;

/** Stand-in for the uni-app host runtime (not served): the plug-in's start hook that the host calls. */
public interface UniAppHookProxy {
    void onCreate(Application application);

    void onSubProcessCreate(Application application);
}
