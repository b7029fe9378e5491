package com.taltanix.mpublic.router.api;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Screens of the auth module that other modules open.
 */
public interface IAuthUiApi extends IProvider {

    /**
     * It takes an Activity, not just a Context, to start the login screen from.
     */
    void startLoginActivity(Activity context);
}
