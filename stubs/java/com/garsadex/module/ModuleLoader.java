package com.garsadex.module;

import android.content.Context;

/** Stand-in for the VPN/EMM security SDK's module loader (not available): nothing to set up here. */
public class ModuleLoader {
    public static void init(Context context) {
    }
}
