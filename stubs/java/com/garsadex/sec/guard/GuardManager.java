package com.garsadex.sec.guard;

import android.content.Context;

/** Stand-in for the VPN/EMM security SDK's guard manager (not available): nothing to set up here. */
public class GuardManager {
    private static final GuardManager INSTANCE = new GuardManager();

    public static GuardManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
