/*
 * Opens LoginActivity from the caller's activity with a plain explicit intent; init does nothing.
 */
package com.taltanix.auth.feature.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.taltanix.auth.ui.LoginActivity;
import com.taltanix.mpublic.router.api.IAuthUiApi;

public class AuthUiApiImpl implements IAuthUiApi {

    @Override
    public void init(Context context) {

    }

    @Override
    public void startLoginActivity(Activity context) {
        // Starting from an Activity avoids needing FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }
}
