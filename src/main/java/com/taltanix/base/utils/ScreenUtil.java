package com.taltanix.base.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕相关工具类
 * */
public class ScreenUtil {

    /**
     * Reads the width in pixels of the window service's default display; the context must be
     * non-null.
     */
    public static int getScreenWidth(Context context) {
    	WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    	DisplayMetrics metrics = new DisplayMetrics();
    	manager.getDefaultDisplay().getMetrics(metrics);
    	
    	return metrics.widthPixels;
    }
}
