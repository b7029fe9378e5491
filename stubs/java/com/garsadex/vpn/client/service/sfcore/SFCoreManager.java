package com.garsadex.vpn.client.service.sfcore;

/** Stand-in for the VPN/EMM security SDK's VPN core (not available): starts nothing. */
public class SFCoreManager {
    public static void initSfCore() {
    }
}
