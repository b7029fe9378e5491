package com.taltanix.base.utils.router;

import com.alibaba.android.arouter.facade.callback.NavCallback;

/**
 * Navigation callback handed to Api.getApiPhone, told when a route has no provider (onLost).
 */
public abstract class NavLostCallback extends NavCallback {
}
