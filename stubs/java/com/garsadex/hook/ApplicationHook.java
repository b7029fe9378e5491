package com.garsadex.hook;

import android.app.Application;

/** Stand-in for the VPN/EMM security SDK's application hook (not available): hooks nothing. */
public class ApplicationHook {
    private static final ApplicationHook INSTANCE = new ApplicationHook();

    public static ApplicationHook getInstance() {
        return INSTANCE;
    }

    public void attach(Application application) {
    }
}
