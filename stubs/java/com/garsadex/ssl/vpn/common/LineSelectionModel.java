package com.garsadex.ssl.vpn.common;

import android.content.Context;

/** Stand-in for the VPN/EMM security SDK's VPN line selection (not available): nothing to set up here. */
public class LineSelectionModel {
    private static final LineSelectionModel INSTANCE = new LineSelectionModel();

    public static LineSelectionModel getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
