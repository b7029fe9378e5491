package com.garsadex.ssl.safeapp;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the VPN/EMM security SDK's safe app manager (not available): only its cache. */
public class SafeAppManager {
    private static final SafeAppManager INSTANCE = new SafeAppManager();

    private final Map<String, Object> cache = new HashMap<>();

    public static void init(Context context) {
    }

    public static SafeAppManager getInstance() {
        return INSTANCE;
    }

    public Map<String, Object> getCache() {
        return cache;
    }
}
