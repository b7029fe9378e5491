/*
 * Holds small debugging and formatting helpers. One logs the current call stack, one reads the
 * debuggable flag from the application info, one finds this process's name among the running
 * processes, and one formats milliseconds as minutes and seconds.
 */
package com.taltanix.base.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

public class Tools {

	public static void logStackTrace() {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		// The exception is never thrown; it only captures the call stack at this point.
		Exception exception = new Exception();
		exception.printStackTrace(pw);
		String stackTrace = sw.toString();
		Log.e("tag", "----------------------------------------------");
		Log.e("tag", "----------------------------------------------");
		Log.e("tag", "" + stackTrace);
		Log.e("tag", "----------------------------------------------");
		Log.e("tag", "----------------------------------------------");

	}

	public static boolean isDebuggable(Context context) {
		boolean debuggable = false;

		try {
			ApplicationInfo appinfo = context.getApplicationInfo();
			// Any exception leaves the result at false.
			debuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
		} catch (Exception e) {
		}

		return debuggable;
	}

	public static String getProcessName(Context context) {
		int pid = android.os.Process.myPid();
		// The string "activity" is the Context.ACTIVITY_SERVICE name.
		ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}

		// Returns null when no running process matches this pid.
		return null;
	}

	public static String formatDuration(int milliseconds) {
		// Integer division drops partial seconds. For example, 125999 ms gives 125 s, so m=2, s=5
		// and the result is "02:05"; minutes are not capped, so 3600000 ms gives "60:00".
		int seconds = milliseconds / 1000;
		int m = seconds / 60;
		int s = seconds % 60;

		return String.format("%1$02d:%2$02d", m, s);
	}
}
