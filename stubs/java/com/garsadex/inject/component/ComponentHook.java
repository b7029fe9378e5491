package com.garsadex.inject.component;

import android.content.Context;

/** Stand-in for the VPN/EMM security SDK's component hook (not available): hooks no component. */
public class ComponentHook {
    public ComponentHook(Context context) {
    }
}
