package com.taltanix.base.net.bean;

import com.taltanix.base.net.base.BaseRequestBean;
import com.taltanix.base.net.base.UploadFileRequestBean;
import com.taltanix.base.net.callback.UploadCallback;

public class RetryUploadNetRequest extends NetRequest {
    public RetryUploadNetRequest(BaseRequestBean requestBean) {
        super(requestBean);
    }

    @Override
    public void sendRequest() {
        // The cast throws ClassCastException unless the bean passed to the constructor is an
        // UploadFileRequestBean.
        UploadFileRequestBean request = (UploadFileRequestBean) requestBean;
        // UploadCallback resends through NetManager on an invalid-token reply, so a retry can lead
        // to another retry.
        baseNetManager.sendUploadMessage(request, new UploadCallback(request));
    }
}
