package com.garsadex.auth.core;

import android.content.Context;

/** Stand-in for the VPN/EMM security SDK's sign-in core (not available): nothing to set up here. */
public class AuthCore {
    public static void init(Context context) {
    }
}
