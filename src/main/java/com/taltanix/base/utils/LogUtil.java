package com.taltanix.base.utils;

import android.util.Log;

/**
 * Debug log with a caller-given tag.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
