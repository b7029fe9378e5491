package com.garsadex.vpn.client.service.log;

import android.content.Context;

import com.garsadex.ssl.vpn.common.VpnLogProvider;

/** Stand-in for the VPN/EMM security SDK's log configuration (not available). */
public class ServiceLogConfig {
    public static void setProvider(VpnLogProvider provider) {
    }

    public static String getLogDir(Context context) {
        return context.getFilesDir().getPath();
    }
}
