/*
 * Filters repeated clicks by remembering the last accepted click time and view id.
 */
package com.taltanix.base.utils;

import android.view.View;

public class XClickUtil {
	private static long lastClickTime;
	private static int lastClickViewId;

	/**
	 * 判断是否快速点击
	 *
	 * @param intervalTime 时间间隔
	 * @return 是否快速点击
	 */
	public static boolean isFastDoubleClick(View v, long intervalTime) {
		int viewId = v.getId();
		long timeD;
		long currentTime = System.currentTimeMillis();// 当前系统时间
		timeD = currentTime - lastClickTime;
		// Math.abs makes a clock moving backwards still count as close.
		if (Math.abs(timeD) < intervalTime && viewId == lastClickViewId) {
			return true;
		}
		// Only accepted clicks update the state. With a 500 ms interval, clicks at 1000, 1300 and
		// 1600 give false, true, false, since 1600-1000 = 600.
		lastClickTime = currentTime;
		lastClickViewId = viewId;
		return false;
	}
}
