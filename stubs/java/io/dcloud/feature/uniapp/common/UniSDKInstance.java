package io.dcloud.feature.uniapp.common;

import android.content.Context;

/** Stand-in for the uni-app host runtime (not served): the page instance a module belongs to. */
public class UniSDKInstance {
    private final Context context;

    public UniSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
