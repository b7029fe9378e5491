package com.garsadex.ssl.safeapp;

/** Stand-in for the VPN/EMM security SDK's auth forwarding and its native library sauth_forward (not available). */
public class GarsadexAuthForward {
    public static void initNativeEnvironment(String dataDir) {
    }
}
