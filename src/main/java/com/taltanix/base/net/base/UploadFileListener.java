/*
 * Callbacks for an upload's start, progress, completion with message id and parsed result, and
 * failure.
 */
package com.taltanix.base.net.base;

import com.taltanix.base.net.bean.NiuxinResultInfo;

public interface UploadFileListener {
    void onStart();

    void onProgress(int progress);

    void onFinish(String msgId, NiuxinResultInfo result);

    void onFailure();
}
