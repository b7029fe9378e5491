package com.garsadex.ssl.vpn.common;

/** Stand-in for the VPN/EMM security SDK's texts (not available). */
public class Res {
    public static class string {
        public static final String crash_toast = "The app stopped because of an error.";
    }
}
