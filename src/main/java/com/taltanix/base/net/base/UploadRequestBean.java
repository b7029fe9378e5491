/*
 * Base for single and multi-file uploads that adds an upload progress and result listener to the
 * base request.
 */
package com.taltanix.base.net.base;

public class UploadRequestBean extends RequestBean {
    private UploadFileListener uploadListener;

    public UploadFileListener getUploadListener() {
        return uploadListener;
    }

    public void setOnUploadFileListener(UploadFileListener uploadListener) {
        this.uploadListener = uploadListener;
    }
}
