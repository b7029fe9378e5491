/*
 * Handles the completion of a plain request that is sent again when the server reports certain
 * status codes while the app still considers itself logged in. A 200 body is parsed as a JSON
 * object and mapped by Gson onto the request's result class. If its status code is 61441 or 100
 * and the stored login state reads true, the request goes back to NetManager.sendWithRetry with
 * false, and this callback returns without notifying anyone. Otherwise the finish and result
 * listeners are both called, with the mapped result or null, and a status code of 0 also calls the
 * success listener.
 */
package com.taltanix.base.net.callback;

import android.util.Log;

import com.taltanix.base.net.base.NetManager;
import com.taltanix.base.net.base.RequestBean;
import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.base.setting.SettingManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RetryCallback implements FutureCallback<Response<String>> {

    private static final Logger LOGGER = LoggerFactory.getLogger(RetryCallback.class);

    private static final String TAG = RetryCallback.class.getName();

    /**
     * Source of the listeners, path, result class and success data, and the object handed back to
     * NetManager when the request is sent again.
     */
    RequestBean request;

    public RetryCallback(RequestBean request) {
        this.request = request;
    }

    @Override
    public void onCompleted(Exception e, Response<String> result) {
        if (e != null) {
            LOGGER.error(request.getPath() + " onCompleted throws out an exception ", e);
            Log.e(TAG, request.getPath() + "onCompleted throws out an exception ", e);
            // Unlike ResponseCallback, the finish listener is called inside each branch, so it
            // stays uncalled when the request is sent again.
            if (request.getOnRequestFinishListener() != null) {
                request.getOnRequestFinishListener().onComplete();
            }
            if (request.getListener() != null) {
                request.getListener().onResult(result, null);
            }
        } else {
            int statusCode = -1;
            if (null != result) {
                statusCode = result.getHeaders().code();
            }

            if (statusCode == 200) {
                try {
                    String strResult = result.getResult();
                    LOGGER.debug("result of " + result.getRequest().getUri() + " = " + strResult);
                    Log.i(TAG, " result of " + result.getRequest().getUri() + " = " + strResult);

                    try {
                        JsonParser jsonParser = new JsonParser();
                        JsonObject jsonObj = (JsonObject) jsonParser.parse(strResult);
                        Gson gson = new Gson();
                        NiuxinResultInfo info = gson.fromJson(jsonObj, request.getResultClass());
                        // Boolean.parseBoolean gives true only for the text "true", ignoring case.
                        // A missing setting (null) or any other stored value therefore counts as
                        // logged out and disables the resend.
                        boolean isLogin = Boolean.parseBoolean(SettingManager.getInstance().getValue(SettingManager.SettingKey.LOGIN_STATE));
                        // 如果本地已经是退出登陆状态，不用再执行重连接口
                        if ((info.status.code == 61441 || info.status.code == 100) && isLogin) {
                            LOGGER.info("return invalid Token,start to reconet");
                            // The early return skips the finish, result and success listeners for
                            // this response.
                            NetManager.getInstance().sendWithRetry(request, false);
                            return;
                        }
                        // Finish is signalled before the result listener here, the reverse of the
                        // order in RetryEncryptCallback.
                        if (request.getOnRequestFinishListener() != null) {
                            request.getOnRequestFinishListener().onComplete();
                        }
                        if (request.getListener() != null) {
                            request.getListener().onResult(result, info);
                        }
                        if (info.status != null && info.status.code == 0) {
                            if (request.getOnSuccessListener() != null) {
                                request.getOnSuccessListener().onSuccess(request.getSuccessData());
                            }
                        }
                    } catch (Exception e2) {
                        LOGGER.error("parse Retry Callback of  " + result.getRequest().getUri() + "cause an exception : ", e2);
                        Log.e(TAG, "parse Retry Callback of " + result.getRequest().getUri() + " cause an exception :", e2);
                        if (request.getListener() != null) {
                            request.getListener().onResult(result, null);
                        }
                        if (request.getOnRequestFinishListener() != null) {
                            request.getOnRequestFinishListener().onComplete();
                        }
                    }
                } catch (Exception e1) {
                    LOGGER.error("result of " + result.getRequest().getUri() + " throw exception :", e1);
                    Log.i(TAG, "result of " + result.getRequest().getUri() + " throw exception :", e1);
                    if (request.getListener() != null) {
                        request.getListener().onResult(result, null);
                    }
                    if (request.getOnRequestFinishListener() != null) {
                        request.getOnRequestFinishListener().onComplete();
                    }
                }
            } else {
                // Guards against a null result, which arrives here with statusCode still at -1.
                LOGGER.info("RetryCallback result of {}  return httpCode {}", result == null ? null : result.getRequest().getUri(), statusCode);
                Log.i(TAG, "RetryCallback result of " + (result == null ? null : result.getRequest().getUri()) + " return httpCode : " + statusCode);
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
