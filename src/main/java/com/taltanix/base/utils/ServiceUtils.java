/*
 * Checks whether a service with the given class name appears among the running services that the
 * activity manager reports.
 */
package com.taltanix.base.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 服务相关工具
 */
public class ServiceUtils {

    /**
     * 判断服务是否正在运行
     *
     * @param className 服务类名
     * @return 是否正在运行
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 100 reported services are checked, and the name must equal the full class
        // name exactly.
        List<ActivityManager.RunningServiceInfo> runningServiceInfos = activityManager.getRunningServices(100);
        for (ActivityManager.RunningServiceInfo info : runningServiceInfos) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
