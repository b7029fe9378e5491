/*
 * ARouter provider interface that opens the dial, SIP settings and USB settings screens from a
 * given Activity.
 */
package com.taltanix.mpublic.router.api;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IPhoneUiApi extends IProvider {
    public void startDialActivity(Activity activity);

    public void startSipSettingActivity(Activity activity);

    public void startUsbSettingActivity(Activity activity);
}
