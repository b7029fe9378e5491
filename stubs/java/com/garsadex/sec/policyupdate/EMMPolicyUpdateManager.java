package com.garsadex.sec.policyupdate;

import android.content.Context;

import com.garsadex.sec.config.AppPolicyInfo;

/** Stand-in for the VPN/EMM security SDK's EMM policy service (not available): no policy is delivered. */
public class EMMPolicyUpdateManager {
    private static final EMMPolicyUpdateManager INSTANCE = new EMMPolicyUpdateManager();

    public static EMMPolicyUpdateManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public AppPolicyInfo getAppPolicyInfo() {
        return null;
    }

    public void execLocalPolicy() {
    }
}
