/*
 * Writes debug-level lines to the platform log; both methods pass the tag and message straight
 * through.
 */
package com.taltanix.base.utils;

import android.util.Log;

/**
 * Debug log lines.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
