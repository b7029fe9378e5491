package com.garsadex.sec.traffic;

import android.content.Context;

/** Stand-in for the VPN/EMM security SDK's traffic collector (not available): collects nothing. */
public class TrafficCollector {
    public void start(Context context) {
    }
}
