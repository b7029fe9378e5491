/*
 * Request for a file download that adds a target file path and a listener for progress and
 * completion to the base request.
 */
package com.taltanix.base.net.base;

public class DownloadRequestBean extends RequestBean {

    private DownloadFileListener downloadListener;
    private String filePath;

    public DownloadFileListener getDownloadListener() {
        return downloadListener;
    }

    /**
     * The setter is named setOnDownloadFileListener while the getter is getDownloadListener; both
     * use the same field.
     */
    public void setOnDownloadFileListener(DownloadFileListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
