package com.shehuan.niv;

import android.content.Context;

/** Stand-in for NiceImageView's helper (not served): density conversion. */
public class Utils {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
