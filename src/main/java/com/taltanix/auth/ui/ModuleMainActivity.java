/*
 * Shows the auth module layout, logs the intent's "account" extra under tag "tag", and passes this
 * activity's toString() to DemoUtils.printDemoLog.
 */
package com.taltanix.auth.ui;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.taltanix.base.utils.DemoUtils;
import com.taltanix.sdk.R;

public class ModuleMainActivity extends AppCompatActivity  {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_activity_module);
        Log.i("tag",getIntent().getStringExtra("account"));
        DemoUtils.printDemoLog(toString());
    }
}
