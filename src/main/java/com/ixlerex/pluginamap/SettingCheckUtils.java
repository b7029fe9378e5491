/*
 * Static checks report whether notifications are enabled, whether battery optimizations are
 * ignored for this package, and whether location permission is granted, plus one check that needs
 * all three.
 */
package com.ixlerex.pluginamap;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

public class SettingCheckUtils {

    /**
     * 是否打开通知
     */
    public static boolean isOpenNotify(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 是否设置忽略电池优化
     */
    public static boolean isIgnoringPower(Context context) {
        boolean ignoring = true;
        // Only runs above API 23, so API 23 and below report true.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            ignoring = powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
        }
        return ignoring;
    }

    /**
     * 是否授予定位权限
     */
    public static boolean isLocationPermissionOk(Context context) {
        boolean granted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // From Android 10, background location must also be granted; fine location alone then
        // yields false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            granted = granted && (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED);
        }
        return granted;
    }

    /**
     * 权限设置都设置完毕
     */
    public static boolean isAllSettingOk(Context context) {
        // Evaluated left to right with short-circuiting, so later checks are skipped once one
        // fails.
        return isOpenNotify(context) && isIgnoringPower(context) && isLocationPermissionOk(context);
    }

}
