/*
 * Stores and reads strings in one private SharedPreferences file. The file is opened lazily on
 * first use and cached in a static field shared by all four methods.
 */
package com.taltanix.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

public class SpUtil {

    private static SharedPreferences preferences;
    private static String fileName = "sp_config.cfg";

    
    /**
     * commit writes synchronously on the calling thread, and its boolean result is discarded.
     */
    public static synchronized void putString(String key, String value) {
        if (null == preferences) {
            preferences = Utils.getApp().getSharedPreferences(fileName,
                    Context.MODE_PRIVATE);
        }
        preferences.edit().putString(key, value).commit();

    }

    /**
     * The context is used only when nothing is cached yet; after that, every call uses the cached
     * preferences.
     */
    public static synchronized void putStringWithContext(Context context, String key, String value) {
        if (null == preferences) {
            preferences = context.getSharedPreferences(fileName,
                    Context.MODE_PRIVATE);
        }
        preferences.edit().putString(key, value).commit();

    }


    /**
     * A missing key returns an empty string rather than null.
     */
    public static String getString(String key) {
        if (null == preferences) {
            preferences = Utils.getApp().getSharedPreferences(fileName,
                    Context.MODE_PRIVATE);
        }
        return preferences.getString(key, "");
    }

    public static String getStringWithContext(Context context, String key) {
        if (null == preferences) {
            preferences = context.getSharedPreferences(fileName,
                    Context.MODE_PRIVATE);
        }
        return preferences.getString(key, "");
    }

}
