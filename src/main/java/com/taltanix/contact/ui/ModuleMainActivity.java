/*
 * Sets its layout, starts the login screen through Router and finishes immediately, so it does not
 * stay on the back stack.
 */
package com.taltanix.contact.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.taltanix.mpublic.router.Router;
import com.taltanix.sdk.R;

public class ModuleMainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_activity_module);

        Router.startLoginActivity();
        finish();
    }
}
