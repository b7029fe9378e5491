/*
 * Callbacks for a download's start, integer progress, saved file path and failure.
 */
package com.taltanix.base.net.base;

public interface DownloadFileListener {
    void onStart();

    void onProgress(int progress);

    void onFinish(String filePath);

    void onFailure();
}
