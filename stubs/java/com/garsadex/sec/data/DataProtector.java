package com.garsadex.sec.data;

import android.content.Context;

/** Stand-in for the VPN/EMM security SDK's data protection (not available): nothing to set up here. */
public class DataProtector {
    public static void init(Context context) {
    }
}
