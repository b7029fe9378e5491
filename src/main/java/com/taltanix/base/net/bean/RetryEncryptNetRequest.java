package com.taltanix.base.net.bean;

import com.taltanix.base.net.base.RequestBean;
import com.taltanix.base.net.callback.RetryEncryptCallback;

public class RetryEncryptNetRequest extends NetRequest {
    public RetryEncryptNetRequest(RequestBean requestBean) {
        super(requestBean);
    }

    @Override
    public void sendRequest() {
        // The bean is passed as is, with no cast, so any RequestBean can be sent encrypted.
        baseNetManager.sendEncryptedMessage(requestBean, new RetryEncryptCallback(requestBean));
    }
}
