package com.garsadex.activitylock;

import android.app.Application;

/** Stand-in for the VPN/EMM security SDK's activity lock (not available): locks nothing. */
public class ActivityLock {
    public static void register(Application application) {
    }
}
