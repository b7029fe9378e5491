/*
 * ARouter provider interface: opens the location screen from an Activity and returns a
 * default-location value as a String.
 */
package com.taltanix.mpublic.router.api;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IMapUiApi extends IProvider {
    public void startLocationActivity(Activity activity);

    public String getIsUseDefaultLoc();
}
