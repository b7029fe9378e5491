/*
 * Handles the completion of an encrypted request that is sent again when the server answers with
 * certain status codes while the app still considers itself logged in. A 200 body first goes
 * through CryptoUtil.decrypt, then is parsed as a JSON object and mapped by Gson onto the
 * request's result class. Codes 61441 or 100 with a stored login state of true send the same
 * RequestBean back through NetManager.sendWithRetry with true and return silently. Every other
 * outcome calls the result listener, with the mapped result or null, then the finish listener, and
 * a status code of 0 also calls the success listener.
 */
package com.taltanix.base.net.callback;

import android.util.Log;

import com.taltanix.base.net.base.NetManager;
import com.taltanix.base.net.base.RequestBean;
import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.base.net.CryptoUtil;
import com.taltanix.base.setting.SettingManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RetryEncryptCallback implements FutureCallback<Response<String>> {

    private static final Logger LOGGER = LoggerFactory.getLogger(RetryEncryptCallback.class);
    private static final String TAG = RetryEncryptCallback.class.getName();

    /**
     * Carries the listeners, path, result class and success data, and is passed unchanged to
     * NetManager when the request is sent again.
     */
    RequestBean request;

    public RetryEncryptCallback(RequestBean request) {
        this.request = request;
    }

    @Override
    public void onCompleted(Exception e, Response<String> result) {

        // Transport failures report null to the result listener and then signal finish, with no
        // resend attempted.
        if (e != null) {
            LOGGER.error(request.getPath() + " onCompleted throws out an exception ", e);
            Log.e(TAG, request.getPath() + " onCompleted throws out an exception ", e);
            if (request.getListener() != null) {
                request.getListener().onResult(result, null);
            }
            if (request.getOnRequestFinishListener() != null) {
                request.getOnRequestFinishListener().onComplete();
            }
        } else {
            int statusCode = -1;
            if (null != result) {
                statusCode = result.getHeaders().code();
            }

            if (statusCode == 200) {
                try {
                    String strResult = result.getResult();
                    // Decryption sits inside the outer try, so a body that fails to decrypt is
                    // reported as null through the outer catch rather than the parse catch.
                    strResult = CryptoUtil.decrypt(strResult);
                    LOGGER.debug("result of " + result.getRequest().getUri() + " = " + strResult);
                    Log.i(TAG, "result of " + result.getRequest().getUri() + " = " + strResult);

                    try {
                        JsonParser jsonParser = new JsonParser();
                        // Throws for JSON that is not an object, such as an array body, which the
                        // inner catch reports as null.
                        JsonObject jsonObj = (JsonObject) jsonParser.parse(strResult);
                        Gson gson = new Gson();
                        NiuxinResultInfo info = gson.fromJson(jsonObj, request.getResultClass());
                        Log.i(TAG, "parseObject json success");
                        // Only the text "true", in any case, counts as logged in, and a missing
                        // setting yields false, so no resend happens.
                        boolean isLogin = Boolean.parseBoolean(SettingManager.getInstance().getValue(SettingManager.SettingKey.LOGIN_STATE));
                        // 如果本地已经是退出登陆状态，不用再执行重连接口
                        if ((info.status.code == 61441 || info.status.code == 100) && isLogin) {
                            LOGGER.info("onCompleted return invalid Token,start to reconet");
                            Log.i(TAG, "onCompleted return invalid Token,start to reconet");
                            NetManager.getInstance().sendWithRetry(request, true);
                            return;
                        }
                        // The result listener runs before finish here, whereas RetryCallback
                        // signals finish first.
                        if (request.getListener() != null) {
                            request.getListener().onResult(result, info);
                        }
                        if (request.getOnRequestFinishListener() != null) {
                            request.getOnRequestFinishListener().onComplete();
                        }
                        if (info.status != null && info.status.code == 0) {
                            if (request.getOnSuccessListener() != null) {
                                request.getOnSuccessListener().onSuccess(request.getSuccessData());
                            }
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        LOGGER.error("parse http callback encry cause an exception : ", e2);
                        Log.e(TAG, "parse http callback encry cause an exception :", e2);
                        if (request.getListener() != null) {
                            request.getListener().onResult(result, null);
                        }
                        if (request.getOnRequestFinishListener() != null) {
                            request.getOnRequestFinishListener().onComplete();
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    LOGGER.error("RetryCallbackEncrypt throw exception : ", e1);
                    Log.e(TAG, "RetryCallbackEncrypt throw exception :", e1);
                    if (request.getListener() != null) {
                        request.getListener().onResult(result, null);
                    }
                    if (request.getOnRequestFinishListener() != null) {
                        request.getOnRequestFinishListener().onComplete();
                    }
                }
            } else {
                LOGGER.info("RetryCallbackEncrypt result of {}  return httpCode {}", result.getRequest().getUri(), statusCode);
                Log.i(TAG, "RetryCallbackEncrypt result of " + result.getRequest().getUri() + " return httpCode : " + statusCode);
                if (request.getListener() != null) {
                    request.getListener().onResult(result, null);
                }
                if (request.getOnRequestFinishListener() != null) {
                    request.getOnRequestFinishListener().onComplete();
                }
            }
        }
    }

}
