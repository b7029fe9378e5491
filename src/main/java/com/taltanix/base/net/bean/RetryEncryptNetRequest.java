package com.taltanix.base.net.bean;

import com.taltanix.base.net.base.BaseRequestBean;
import com.taltanix.base.net.callback.RetryEncryptCallback;

public class RetryEncryptNetRequest extends NetRequest {
    public RetryEncryptNetRequest(BaseRequestBean requestBean) {
        super(requestBean);
    }

    @Override
    public void sendRequest() {
        // The bean is passed as is, with no cast, so any BaseRequestBean can be sent encrypted.
        baseNetManager.sendEncryptedMessage(requestBean, new RetryEncryptCallback(requestBean));
    }
}
