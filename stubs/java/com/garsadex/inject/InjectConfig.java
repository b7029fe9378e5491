package com.garsadex.inject;

import java.util.Collections;
import java.util.Set;

/** Stand-in for the VPN/EMM security SDK's inject configuration (not available): the values InjectManager read. */
public class InjectConfig {
    public boolean fileCryptEnabled;
    public boolean fileSeparateEnabled;
    public int runtimeMode;
    public int mobileDenyFlag;
    public Set<String> trustList = Collections.emptySet();
    public boolean enterpriseMode;
    public boolean networkHookEnabled;
    public int networkHookType;
}
