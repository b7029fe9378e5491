/*
 * Hosts the dial pad fragment as the whole content of a routed screen.
 */
package com.taltanix.gphone.ui;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.taltanix.mpublic.base.BaseActivity;

/**
 * The dial pad (DialFragment) as a screen of its own.
 */
@Route(path = "/gphone/activity/dial")
public class DialActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the fragment only on a fresh start. After recreation the fragment manager restores
        // the existing one, and adding it again would stack a second pad.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new DialFragment()).commitNow();
        }
    }
}
