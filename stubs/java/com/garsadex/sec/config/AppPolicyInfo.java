package com.garsadex.sec.config;

import java.util.Set;

/** Stand-in for the VPN/EMM security SDK's app policy (not available): the fields the wrapper reads. */
public class AppPolicyInfo {
    public int runtimeMode;
    public int mobileDenyFlag;
    public Set<String> trustList;
}
