package com.garsadex.support.multidex;

import android.content.Context;

/** Stand-in for the VPN/EMM security SDK's multidex loader (not available): loads no extra dex. */
public class MultiDexLoader {
    public static void install(Context context) {
    }
}
