package com.garsadex.hook;

import android.content.Context;

import com.garsadex.inject.component.ComponentHook;

/** Stand-in for the VPN/EMM security SDK's component hook registry (not available). */
public class ComponentHookRegistry {
    private static final ComponentHookRegistry INSTANCE = new ComponentHookRegistry();

    public static void setContext(Context context) {
    }

    public static ComponentHookRegistry getInstance() {
        return INSTANCE;
    }

    public void setSignatureProvider(ComponentHook provider) {
    }
}
