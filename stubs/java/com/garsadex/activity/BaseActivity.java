package com.garsadex.activity;

import android.app.Activity;

/** Stand-in for the VPN/EMM security SDK's base activity (not available): a plain Activity. */
public class BaseActivity extends Activity {
}
