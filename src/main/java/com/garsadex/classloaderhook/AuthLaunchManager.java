package com.garsadex.classloaderhook;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.garsadex.inject.InjectManager;

/** Process-wide state of the launches HookedActivity forwards to the auth component. */
class AuthLaunchManager {
    /**
     * Eager singleton, so every HookedActivity in the process shares one pending flag and one
     * startup info.
     */
    private static final AuthLaunchManager INSTANCE = new AuthLaunchManager();

    /**
     * These fields are not synchronized, so all access must come from one thread.
     */
    private boolean pending;
    private StartupInfo startupInfo;

    static AuthLaunchManager getInstance() {
        return INSTANCE;
    }

    boolean isPending() {
        return pending;
    }

    void setPending(boolean pending) {
        this.pending = pending;
    }

    StartupInfo getStartupInfo() {
        return startupInfo;
    }

    /**
     * Only a launch that opens a new task shows an enter animation worth waiting for, unless the
     * caller asked for no animation.
     */
    StartupInfo resolveStartupInfo(Activity activity) {
        StartupInfo info = new StartupInfo();
        info.intent = activity.getIntent();
        info.immediate = !activity.isTaskRoot();
        info.animated = (info.intent.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) == 0;
        // Each call replaces the stored info, so getStartupInfo returns the last launch resolved.
        startupInfo = info;
        return info;
    }

    boolean isAuthActivityShowing(Activity activity) {
        ComponentName auth = InjectManager.getInstance().getAuthComponent();
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // getAppTasks lists only this app's own tasks.
        for (ActivityManager.AppTask task : am.getAppTasks()) {
            // The call is made on auth, so a null topActivity simply does not match, but
            // getAuthComponent must not return null.
            if (auth.equals(task.getTaskInfo().topActivity)) {
                return true;
            }
        }
        return false;
    }

    /** The auth activity is started: no HookedActivity waits any more. */
    void markAuthLaunched() {
        pending = false;
    }

    void bringAuthActivityToFront(Activity activity) {
        Intent intent = new Intent();
        intent.setComponent(InjectManager.getInstance().getAuthComponent());
        // REORDER_TO_FRONT moves an existing auth instance to the top instead of creating a second
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }
}
