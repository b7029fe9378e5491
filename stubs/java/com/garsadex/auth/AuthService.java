package com.garsadex.auth;

import android.content.Context;

/** Stand-in for the VPN/EMM security SDK's sign-in service (not available): nothing to set up here. */
public class AuthService {
    public static void init(Context context) {
    }
}
