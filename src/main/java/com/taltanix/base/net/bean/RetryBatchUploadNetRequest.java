/*
 * Resends a multi-file upload through NetManager with a new UploadCallback built from the same
 * bean.
 */
package com.taltanix.base.net.bean;

import com.taltanix.base.net.callback.UploadCallback;
import com.taltanix.base.net.base.BatchUploadRequestBean;
import com.taltanix.base.net.base.RequestBean;

public class RetryBatchUploadNetRequest extends NetRequest {

    public RetryBatchUploadNetRequest(RequestBean requestBean) {
        super(requestBean);
    }

    @Override
    public void sendRequest() {
        // The cast throws ClassCastException unless this request was built with a
        // BatchUploadRequestBean.
        BatchUploadRequestBean batchUploadRequestBean = (BatchUploadRequestBean) requestBean;
        baseNetManager.sendBatchUploadMessage(batchUploadRequestBean, new UploadCallback(batchUploadRequestBean));
    }
}
