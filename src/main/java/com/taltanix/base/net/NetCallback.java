/*
 * A callback pair: onResult receives a RequestBean, onComplete takes no arguments.
 */
package com.taltanix.base.net;

import com.taltanix.base.net.base.RequestBean;

public interface NetCallback {
    void onResult(RequestBean request);

    void onComplete();
}
