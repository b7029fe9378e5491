/*
 * Implements the phone UI routing API registered under Api.API_PHONE_UI. Each method starts one
 * activity from the given activity with an explicit intent: SIP settings, dialer or USB settings.
 * init is empty, so nothing needs to be called first and no state is kept.
 */
package com.taltanix.gphone.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.taltanix.gphone.ui.DialActivity;
import com.taltanix.gphone.ui.SipPhoneSettingActivity;
import com.taltanix.gphone.ui.USBSettingActivity;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.mpublic.router.api.IPhoneUiApi;

@Route(path = Api.API_PHONE_UI)
public class GPhoneUiApiImpl implements IPhoneUiApi {

    @Override
    public void init(Context mContext) {
    }

    @Override
    public void startSipSettingActivity(Activity activity) {
        activity.startActivity(new Intent(activity, SipPhoneSettingActivity.class));
    }

    @Override
    public void startDialActivity(Activity activity) {
        activity.startActivity(new Intent(activity, DialActivity.class));
    }

    @Override
    public void startUsbSettingActivity(Activity activity) {
        activity.startActivity(new Intent(activity, USBSettingActivity.class));
    }
}
