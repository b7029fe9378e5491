package com.garsadex.process;

import android.os.Build;
import android.os.Process;

/** Stand-in for the VPN/EMM security SDK's process helper (not available). */
public class ProcessUtils {
    public static boolean isIsolatedProcess() {
        return Build.VERSION.SDK_INT >= 28 && Process.isIsolated();
    }
}
