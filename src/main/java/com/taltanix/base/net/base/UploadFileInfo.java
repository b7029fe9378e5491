package com.taltanix.base.net.base;

import java.util.Map;

/**
 * One file to upload, with the text parameters sent beside it.
 */
public class UploadFileInfo {
    private final String path;
    /**
     * Stored as given and not copied, so later changes by the caller show through.
     */
    private final Map<String, String> param;

    public UploadFileInfo(String path, Map<String, String> param) {
        this.path = path;
        this.param = param;
    }

    public String getPath() {
        return path;
    }

    public Map<String, String> getParam() {
        return param;
    }
}
