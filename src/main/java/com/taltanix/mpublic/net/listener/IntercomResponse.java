/*
 * Callback pair for an intercom action: one method for success, one with an integer error type.
 */
package com.taltanix.mpublic.net.listener;

/**
 * 对讲动作响应结果
 */
public interface IntercomResponse {

    void onResultListener();

    void onErrorListener(int errType);

}
