package com.garsadex.ssl.vpn.common;

/** Stand-in for the VPN/EMM security SDK's VPN log provider (not available). */
public class VpnLogProvider {
}
