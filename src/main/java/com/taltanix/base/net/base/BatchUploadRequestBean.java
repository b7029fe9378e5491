/*
 * Holds the request for a multi-file upload: the list of files to send and a map of extra string
 * parameters. It adds both to the single-file upload request it extends.
 */
package com.taltanix.base.net.base;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BatchUploadRequestBean extends UploadRequestBean {
    //多文件上传的文件列表
    private List<UploadFileInfo> uploadFiles;
    /**
     * Starts as an empty HashMap, so getParams is non-null unless setParams(null) is called.
     * setParams replaces the whole map rather than merging into it.
     */
    private Map<String,String> params = new HashMap<>();

    public List<UploadFileInfo> getUploadFiles() {
        return uploadFiles;
    }

    public void setUploadFiles(List<UploadFileInfo> uploadFiles) {
        this.uploadFiles = uploadFiles;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
