package com.garsadex.sec.share;

import android.content.Context;

import com.garsadex.hook.ActivityHook;

/** Stand-in for the VPN/EMM security SDK's share manager (not available): enforces no share policy. */
public class ShareManager {
    public static ShareManager create(Context context, SharePolicy policy) {
        return new ShareManager();
    }

    public void setActivityHook(ActivityHook hook) {
    }

    public void applyAndroidQPolicy() {
    }
}
