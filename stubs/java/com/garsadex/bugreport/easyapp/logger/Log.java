package com.garsadex.bugreport.easyapp.logger;

import android.content.Context;

/** Stand-in for the VPN/EMM security SDK's logger (not available): writes to android.util.Log. */
public class Log {
    public static void init(Context context, int level) {
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void exception(String tag, String msg, Exception e) {
        android.util.Log.e(tag, msg, e);
    }

    public static void report(String tag, String msg, String detail, Exception e) {
        android.util.Log.e(tag, msg + " " + detail, e);
    }
}
