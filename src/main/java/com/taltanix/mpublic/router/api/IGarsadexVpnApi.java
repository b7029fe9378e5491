/*
 * ARouter provider interface with one call that starts VPN login authentication from a Context.
 */
package com.taltanix.mpublic.router.api;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IGarsadexVpnApi extends IProvider {
    public void startVpnLoginAuth(Context context);
}
