package com.garsadex.sec.runtime;

import android.content.Context;

/** Stand-in for the VPN/EMM security SDK's runtime guard (not available): applies no runtime mode. */
public class RuntimeGuardQ {
    private static final RuntimeGuardQ INSTANCE = new RuntimeGuardQ();

    public static RuntimeGuardQ getInstance() {
        return INSTANCE;
    }

    public void apply(Context context, int runtimeMode) {
    }
}
