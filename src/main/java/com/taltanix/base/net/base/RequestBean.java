/*
 * Carries one network request: HTTP method, path, body, expected result class, the listeners
 * called back with the outcome, a retry counter and the target server. It is a mutable holder that
 * callers fill through setters and read back later. NetRequest keeps one of these. The upload and
 * download beans extend it with file details and their own listeners.
 */
package com.taltanix.base.net.base;

import com.taltanix.base.net.NetCallback;
import com.taltanix.base.net.bean.NiuxinResultInfo;

/**
 * Describes one request: HTTP method, path, body, result type, listeners and retry state.
 */
public class RequestBean {
    /**
     * The HTTP method, such as GET or POST.
    */
    private String method;
    /**
     * The request body, sent encrypted or raw.
     * */
    private String body;
    private String path;
    /**
     * 接口返回
    */
    private Class<? extends NiuxinResultInfo> resultClass;
    /**
     * Given both the raw Ion response and the parsed NiuxinResultInfo through onResult.
     */
    private OnRequestResultListener listener;

    //联网错误，重试次数和接口。
    private int retryCount = 0;
    /**
     * Receives a retry count through onRetry. retryCount starts at 0 and changes only through
     * setRetryCount.
     */
    private OnRetryFinishListener onRetryFinishListener;
    private NetCallback onRequestFinishListener;

    /**
     * Defaults to AS.
     */
    private EnumServer server = EnumServer.AS;

    private OnSuccessListener onSuccessListener;
    private Object successData;
    private BatchUploadListener batchUploadListener;
    private BatchUploadRequestBean batchRequest;

    /**
     * Takes an untyped object, matching the untyped successData field.
     */
    public interface OnSuccessListener {
        void onSuccess(Object data);
    }

    /**
     * Receives a BatchUploadRequestBean, the same type held in batchRequest.
     */
    public interface BatchUploadListener {
        void onBatchUpload(BatchUploadRequestBean request);
    }

    /**
     * Each field starts at its declared default: retryCount 0, server AS, and null for all the
     * rest.
     */
    public RequestBean(){
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * The path under the server's address, such as "/nuas/api/v1/signin".
     */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public OnRequestResultListener getListener() {
        return listener;
    }

    public void setListener(OnRequestResultListener listener) {
        this.listener = listener;
    }

    public Class<? extends NiuxinResultInfo> getResultClass() {
        return resultClass;
    }

    public void setResultClass(Class<? extends NiuxinResultInfo> resultClass) {
        this.resultClass = resultClass;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Overwrites the counter outright. Incrementing it between attempts is left to the caller.
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public NetCallback getOnRequestFinishListener() {
        return onRequestFinishListener;
    }

    public void setOnRequestFinishListener(NetCallback onRequestFinishListener) {
        this.onRequestFinishListener = onRequestFinishListener;
    }

    public OnRetryFinishListener getOnRetryFinishListener() {
        return onRetryFinishListener;
    }

    public void setOnRetryFinishListener(OnRetryFinishListener onRetryFinishListener) {
        this.onRetryFinishListener = onRetryFinishListener;
    }

    public OnSuccessListener getOnSuccessListener() {
        return onSuccessListener;
    }

    public Object getSuccessData() {
        return successData;
    }

    public BatchUploadListener getBatchUploadListener() {
        return batchUploadListener;
    }

    public BatchUploadRequestBean getBatchRequest() {
        return batchRequest;
    }

    public EnumServer getServer() {
        return server;
    }
}
