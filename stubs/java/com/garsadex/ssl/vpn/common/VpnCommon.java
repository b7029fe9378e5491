package com.garsadex.ssl.vpn.common;

import android.content.Context;

/** Stand-in for the VPN/EMM security SDK's VPN common setup (not available): nothing to set up here. */
public class VpnCommon {
    public static void init(Context context) {
    }
}
