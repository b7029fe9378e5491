package com.garsadex.hook;

/** Stand-in for the VPN/EMM security SDK's hook controller (not available): installs no hook. */
public class HookController {
    private static final HookController INSTANCE = new HookController();

    public static HookController getInstance() {
        return INSTANCE;
    }

    public void applyHooks() {
    }

    public void applyEnterpriseMode() {
    }

    public void onFileHookInstalled() {
    }
}
