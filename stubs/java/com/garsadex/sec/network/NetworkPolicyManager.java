package com.garsadex.sec.network;

import android.content.Context;

import com.garsadex.inject.InjectConfig;

/** Stand-in for the VPN/EMM security SDK's network policy (not available): applies none. */
public class NetworkPolicyManager {
    private static final NetworkPolicyManager INSTANCE = new NetworkPolicyManager();

    public static NetworkPolicyManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, InjectConfig config) {
    }
}
