package com.garsadex.auth;

import android.content.Context;

/** Stand-in for the VPN/EMM security SDK's sign-in manager (not available): nothing to set up here. */
public class AuthManager {
    public static void init(Context context) {
    }
}
