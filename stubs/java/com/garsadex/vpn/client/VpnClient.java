package com.garsadex.vpn.client;

import android.content.Context;

/** Stand-in for the VPN/EMM security SDK's VPN client (not available): nothing to set up here. */
public class VpnClient {
    private static final VpnClient INSTANCE = new VpnClient();

    public static VpnClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
