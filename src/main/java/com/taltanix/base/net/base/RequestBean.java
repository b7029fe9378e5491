package com.taltanix.base.net.base;

import com.taltanix.base.net.NetCallback;
import com.taltanix.base.net.bean.NiuxinResultInfo;

/**
 * Describes one request: target url, tags, result type, listeners and retry state.
 */
public class RequestBean {
    /**
     * 接口url
    */
    private String url;
    /**
     * 接口action
     * */
    private String action;
    private String requestTag;
    /**
     * 接口返回
    */
    private Class<? extends NiuxinResultInfo> resultClass;
    private OnRequestResultListener listener;

    //联网错误，重试次数和接口。
    private int retryCount = 0;
    private OnRetryFinishListener onRetryFinishListener;
    private NetCallback onRequestFinishListener;

    /**
     * Defaults to AS; there is no setter, so every request targets AS unless a subclass changes
     * it.
     */
    private EnumServer server = EnumServer.AS;

    private OnSuccessListener onSuccessListener;
    private Object successData;
    private BatchUploadListener batchUploadListener;
    private BatchUploadRequestBean batchRequest;

    public interface OnSuccessListener {
        void onSuccess(Object data);
    }

    public interface BatchUploadListener {
        void onBatchUpload(BatchUploadRequestBean request);
    }

    public RequestBean(){
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the field set by setRequestTag, which is stored in action, so the two tag accessors
     * are crossed with the action accessors.
     */
    public String getRequestTag() {
        return action;
    }

    public void setRequestTag(String action) {
        this.action = action;
    }

    /**
     * Returns the field set by setAction, stored in requestTag; callers must pair getAction with
     * setAction for values to round-trip.
     */
    public String getAction() {
        return requestTag;
    }

    public void setAction(String requestTag) {
        this.requestTag = requestTag;
    }

    /**
     * The request body: what setRequestTag stored. NetManager's builders call setRequestTag(json)
     * and setData(path).
     */
    public String getData() {
        return action;
    }

    /**
     * Stores the path, which getAction returns.
     */
    public void setData(String data) {
        this.requestTag = data;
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
