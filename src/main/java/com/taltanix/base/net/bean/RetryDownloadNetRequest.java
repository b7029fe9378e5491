/*
 * Sends a download request through the base net manager with a RetryDownloadCallback bound to the
 * same bean; sendRequest throws ClassCastException unless the bean is a DownloadRequestBean.
 */
package com.taltanix.base.net.bean;

import com.taltanix.base.net.base.RequestBean;
import com.taltanix.base.net.base.DownloadRequestBean;
import com.taltanix.base.net.callback.RetryDownloadCallback;

public class RetryDownloadNetRequest extends NetRequest {
    public RetryDownloadNetRequest(RequestBean requestBean) {
        super(requestBean);
    }

    @Override
    public void sendRequest() {
        DownloadRequestBean request = (DownloadRequestBean) requestBean;
        baseNetManager.sendDownloadMessage(request, new RetryDownloadCallback(request));
    }
}
