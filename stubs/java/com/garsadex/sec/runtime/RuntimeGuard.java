package com.garsadex.sec.runtime;

import android.content.Context;

/** Stand-in for the VPN/EMM security SDK's runtime guard (not available): applies no runtime mode. */
public class RuntimeGuard {
    private static final RuntimeGuard INSTANCE = new RuntimeGuard();

    public static RuntimeGuard getInstance() {
        return INSTANCE;
    }

    public void apply(Context context, int runtimeMode) {
    }
}
