/*
 * Handles completion of an upload whose encrypted reply is delivered to two listeners. On HTTP 200
 * it decrypts the body and maps it with Gson into the bean's result class, then calls the general
 * listener with the response and result, the finish listener, the upload listener's onFinish and,
 * for status code 0, the batch listener, in that order. Unlike UploadCallback, onFinish is called
 * whatever the status code, and no resend is attempted. A transport exception, a status other than
 * 200, or any exception inside the try reports onFailure followed by the finish listener.
 */
package com.taltanix.base.net.callback;

import android.util.Log;

import com.taltanix.base.net.CryptoUtil;
import com.taltanix.base.net.base.UploadRequestBean;
import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Upload 收据请求回调
 */
public class UploadResultCallback implements FutureCallback<Response<String>> {
    private final static Logger logger = LoggerFactory.getLogger(UploadResultCallback.class);
    private static final String tag = UploadResultCallback.class.getName();
    UploadRequestBean request;

    public UploadResultCallback(UploadRequestBean request) {
        this.request = request;
    }

    @Override
    public void onCompleted(Exception e, Response<String> result) {
        if (e != null) {
            logger.error(request.getPath() + " onCompleted throws out an exception ", e);
            Log.e(tag, request.getPath() + "onCompleted throws out an exception ", e);
            if (request != null) {
                if (request.getUploadListener() != null) {
                    request.getUploadListener().onFailure();
                }
                if (request.getOnRequestFinishListener() != null) {
                    request.getOnRequestFinishListener().onComplete();
                }
            }

        } else {
            int httpCode = -1;
            if (result != null) {
                httpCode = result.getHeaders().code();
            }

            Log.i(tag, "result of " + result.getRequest().getUri() + " ,httpCode = " + httpCode + " result : " + result.getResult());

            if (httpCode == 200) {
                // Decryption, parsing and every listener call share one try, so a throw from any
                // of them lands in the catch and is reported as onFailure.
                try {
                    String decrypted = CryptoUtil.decrypt(result.getResult());
                    logger.info("result of " + result.getRequest().getUri() + " = " + decrypted);
                    Log.i(tag, "result of " + result.getRequest().getUri() + " = " + decrypted);
                    JsonParser parser = new JsonParser();
                    JsonObject object = (JsonObject) parser.parse(decrypted);
                    Gson gson = new Gson();
                    NiuxinResultInfo mResultInfo = gson.fromJson(object, request.getResultClass());

                    if (request.getListener() != null) {
                        request.getListener().onResult(result, mResultInfo);
                    }
                    // The finish listener runs before onFinish here, the reverse of
                    // UploadCallback.
                    if (request.getOnRequestFinishListener() != null) {
                        request.getOnRequestFinishListener().onComplete();
                    }

                    if (request.getUploadListener() != null) {
                        request.getUploadListener().onFinish(decrypted, mResultInfo);
                    }
                    // A missing status skips the batch call rather than failing; the general
                    // listener and onFinish have already run by this point.
                    if (mResultInfo.status != null && mResultInfo.status.code == 0 && request.getBatchUploadListener() != null) {
                        request.getBatchUploadListener().onBatchUpload(request.getBatchRequest());
                    }
                } catch (Exception e1) {
                    logger.error("parse Upload callback cause an exception : %s", e1);
                    if (request.getUploadListener() != null) {
                        request.getUploadListener().onFailure();
                    }
                    if (request.getOnRequestFinishListener() != null) {
                        request.getOnRequestFinishListener().onComplete();
                    }
                }
            } else {
                if (request.getUploadListener() != null) {
                    request.getUploadListener().onFailure();
                }
                if (request.getOnRequestFinishListener() != null) {
                    request.getOnRequestFinishListener().onComplete();
                }
            }
        }
    }
}
