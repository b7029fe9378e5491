package com.taltanix.base.net.bean;

import com.taltanix.base.net.base.RequestBean;
import com.taltanix.base.net.base.SingleUploadRequestBean;
import com.taltanix.base.net.callback.UploadCallback;

public class RetryUploadNetRequest extends NetRequest {
    public RetryUploadNetRequest(RequestBean requestBean) {
        super(requestBean);
    }

    @Override
    public void sendRequest() {
        // The cast throws ClassCastException unless the bean passed to the constructor is an
        // SingleUploadRequestBean.
        SingleUploadRequestBean request = (SingleUploadRequestBean) requestBean;
        // UploadCallback resends through NetManager on an invalid-token reply, so a retry can lead
        // to another retry.
        baseNetManager.sendUploadMessage(request, new UploadCallback(request));
    }
}
