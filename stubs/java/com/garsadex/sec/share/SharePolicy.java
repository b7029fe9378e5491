package com.garsadex.sec.share;

import android.content.Context;

import java.util.Set;

/** Stand-in for the VPN/EMM security SDK's share policy (not available). */
public class SharePolicy {
    public SharePolicy(Context context, int mobileDenyFlag, Set<String> trustList) {
    }
}
