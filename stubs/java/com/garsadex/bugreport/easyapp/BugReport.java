package com.garsadex.bugreport.easyapp;

import android.content.Context;

/** Stand-in for the VPN/EMM security SDK's bug reporter and its native library (not available): reports nothing. */
public class BugReport {
    public static void prepare() {
    }

    public static void init(Context context, String logDir) {
    }
}
