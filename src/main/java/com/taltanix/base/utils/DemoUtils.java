/*
 * Writes an info log line with a fixed tag, prefixing the given text.
 */
package com.taltanix.base.utils;

import android.util.Log;

public class DemoUtils {
    public static void printDemoLog(String content)
    {
        Log.i("tag","运行demo" + content);
    }
}
