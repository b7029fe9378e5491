package com.garsadex.sec.config;

import android.content.Context;

/** Stand-in for the VPN/EMM security SDK's security configuration (not available): nothing to set up here. */
public class SecConfigManager {
    private static final SecConfigManager INSTANCE = new SecConfigManager();

    public static SecConfigManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
