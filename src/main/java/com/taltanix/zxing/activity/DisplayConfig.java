/*
 * Holds display metrics in public static fields, which other code sets, and converts pixels to dp
 * with the context's density.
 */
package com.taltanix.zxing.activity;

import android.content.Context;

/**
 * Screen metrics kept at start for the scanner's layout.
 */
public class DisplayConfig {

    public static float density;
    public static int densityDpi;
    public static int screenWidth;
    public static int screenHeight;
    public static int screenWidthDp;
    public static int screenHeightDp;

    /**
     * Adding 0.5 before the int cast rounds to the nearest dp: 100 px at density 3.0 is 33.33, so
     * 33 dp; at 2.0 it is 50.
     */
    public static int pxToDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
