package com.garsadex.ssl.safeapp;

import android.content.Context;

/** Stand-in for the VPN/EMM security SDK's network hook (not available): hooks nothing. */
public class NetworkHookManager {
    private static final NetworkHookManager INSTANCE = new NetworkHookManager();

    public static NetworkHookManager getInstance() {
        return INSTANCE;
    }

    public void initNetworkHook(Context context) {
    }
}
