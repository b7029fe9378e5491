package com.garsadex.ssl.vpn.common;

import android.content.pm.Signature;

/** Stand-in for the VPN/EMM security SDK's signature store (not available): keeps the APK signatures, checks nothing. */
public class SignatureStore {
    private static Signature[] signatures;

    public static void save(Signature[] s) {
        signatures = s;
    }
}
