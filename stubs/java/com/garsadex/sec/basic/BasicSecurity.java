package com.garsadex.sec.basic;

import android.content.Context;

/** Stand-in for the VPN/EMM security SDK's basic security setup (not available): nothing to set up here. */
public class BasicSecurity {
    public static void init(Context context) {
    }
}
