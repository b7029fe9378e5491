package com.garsadex.sso;

import android.content.Context;

/** Stand-in for the VPN/EMM security SDK's single sign-on manager (not available): nothing to set up here. */
public class SsoManager {
    public static void init(Context context) {
    }
}
