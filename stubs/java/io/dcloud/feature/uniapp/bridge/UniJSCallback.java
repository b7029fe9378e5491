package io.dcloud.feature.uniapp.bridge;

/** Stand-in for the uni-app host runtime (not served): a JS callback handed to a module method. */
public interface UniJSCallback {
    /** Answers once; the host drops the callback afterwards. */
    void invoke(Object data);

    /** Answers and keeps the callback for later answers. */
    void invokeAndKeepAlive(Object data);
}
