package com.taltanix.base.net;

import com.taltanix.base.net.base.NetRequest;

public interface NetCallback {
    void onResult(NetRequest request);

    void onComplete();
}
