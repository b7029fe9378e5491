/*
 * Handles completion of an upload whose reply is an encrypted JSON status. On HTTP 200 it decrypts
 * the body, maps it with Gson into the bean's result class and branches on the status code: 61441
 * or 100 with a stored login state of true resends the bean through NetManager.sendWithRetry; 0
 * reports onFinish with the decrypted text and parsed result, then notifies the batch listener;
 * any other code reports onFailure. A transport exception, a status other than 200 or a parse
 * failure also reports onFailure. The finish listener fires after the upload listener on every
 * path except the resend.
 */
package com.taltanix.base.net.callback;

import android.util.Log;

import com.taltanix.base.net.CryptoUtil;
import com.taltanix.base.net.base.NetManager;
import com.taltanix.base.net.base.UploadRequestBean;
import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.base.setting.SettingManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Upload 请求回调
 */
public class UploadCallback implements FutureCallback<Response<String>> {
    private final static Logger logger = LoggerFactory.getLogger(UploadCallback.class);
    private static final String tag = UploadCallback.class.getName();
    UploadRequestBean request;

    public UploadCallback(UploadRequestBean request) {
        this.request = request;
    }

    @Override
    public void onCompleted(Exception e, Response<String> result) {
        if (e != null) {
            logger.error(request.getPath() + " onCompleted throws out an exception %s", e);
            Log.e(tag, request.getPath() + "onCompleted throws out an exception %s", e);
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
                String decrypted = CryptoUtil.decrypt(result.getResult());
                logger.info("result of " + result.getRequest().getUri() + " = " + decrypted);
                Log.i(tag, "result of " + result.getRequest().getUri() + " = " + decrypted);
                try {
                    JsonParser parser = new JsonParser();
                    JsonObject object = (JsonObject) parser.parse(decrypted);
                    Gson gson = new Gson();
                    NiuxinResultInfo mResultInfo = gson.fromJson(object, request.getResultClass());
                    boolean state = Boolean.parseBoolean(SettingManager.getInstance().getValue(SettingManager.SettingKey.LOGIN_STATE));
                    // status is read without a null check, so a reply lacking it throws
                    // NullPointerException and the catch reports onFailure. Example: code 100 with
                    // LOGIN_STATE "true" resends; code 100 with "false" falls to the else and, not
                    // being 0, reports onFailure.
                    if ((mResultInfo.status.code == 61441 || mResultInfo.status.code == 100) && state) {
                        logger.info("onCompleted return invalid Token,start to reconet");
                        Log.i(tag, "onCompleted return invalid Token,start to reconet");
                        // No upload or finish listener is called on this path.
                        NetManager.getInstance().sendWithRetry(request, true);
                    } else {
                        if (mResultInfo.status.code == 0) {
                            if (request.getUploadListener() != null) {
                                request.getUploadListener().onFinish(decrypted, mResultInfo);
                            }
                            if (request.getOnRequestFinishListener() != null) {
                                request.getOnRequestFinishListener().onComplete();
                            }
                            // The batch listener gets the bean's batch request only after onFinish
                            // and the finish listener have run, and only for status 0.
                            if (request.getBatchUploadListener() != null) {
                                request.getBatchUploadListener().onBatchUpload(request.getBatchRequest());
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
                } catch (Exception e1) {
                    // An exception thrown by onFinish or the batch listener is also caught here,
                    // so onFailure and the finish listener can follow an onFinish that already
                    // ran.
                    e1.printStackTrace();
                    logger.error("parse Upload callback cause an exception : %s", e1);
                    if (request.getUploadListener() != null) {
                        request.getUploadListener().onFailure();
                    }
                    if (request.getOnRequestFinishListener() != null) {
                        request.getOnRequestFinishListener().onComplete();
                    }
                }
            } else {
                logger.error("UploadCallback result of " + result.getRequest().getUri() + " return httpCode : " + httpCode);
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
