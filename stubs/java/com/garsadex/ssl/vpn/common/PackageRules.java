package com.garsadex.ssl.vpn.common;

/** Stand-in for the VPN/EMM security SDK's per-package rules (not available): no package has a rule. */
public class PackageRules {
    public static boolean usesMoaiDaemon(String packageName) {
        return false;
    }

    public static boolean useRemoveTask(String packageName) {
        return false;
    }
}
