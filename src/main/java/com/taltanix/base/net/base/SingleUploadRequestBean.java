/*
 * Upload request that carries exactly one file to send.
 */
package com.taltanix.base.net.base;

public class SingleUploadRequestBean extends UploadRequestBean {
    //单文件上传的文件
    private UploadFileInfo uploadFile;

    public UploadFileInfo getUploadFile() {
        return uploadFile;
    }

    public void setUploadFile(UploadFileInfo uploadFile) {
        this.uploadFile = uploadFile;
    }

}
