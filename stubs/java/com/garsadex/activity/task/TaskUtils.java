package com.garsadex.activity.task;

import android.app.Activity;
import android.content.Intent;

/** Stand-in for the VPN/EMM security SDK's task helper (not available). */
public class TaskUtils {
    /** Removing the task on finish only makes sense for the activity at its root. */
    public static boolean shouldRemoveTask(Activity activity, Intent intent) {
        return activity.isTaskRoot();
    }
}
