/*
 * Receives gallery pick outcomes: a list of chosen paths, or cancel, preview, dismiss and done
 * events.
 */
package com.taltanix.base.widget.gallerypick.inter;

import java.util.List;

/**
 * 回调接口
 */

public interface GalleryCallback {
    void onResult(List<String> photoList);

    /**
     * 取消
     */
    void onCancel();

    void onPreview();

    void onDismiss();

    void onDone();

}
