/*
 * Handles the completion of a logout request made through Ion. Every completion first posts a
 * LoginEvent(false) on the default EventBus, then gives the request's result listener either a
 * parsed result or null. A 200 body is passed through CryptoUtil.decrypt, parsed as a JSON object
 * and mapped by Gson onto the result class taken from the RequestBean. An exception, a missing
 * response, any other status, or a failure while decrypting or parsing yields null instead.
 */
package com.taltanix.base.net.callback;

import android.util.Log;

import com.taltanix.base.net.base.RequestBean;
import com.taltanix.base.net.base.OnRequestResultListener;
import com.taltanix.base.net.bean.LoginEvent;
import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.base.net.CryptoUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Response;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogoutCallback implements FutureCallback<Response<String>> {

    private static final Logger LOGGER = LoggerFactory.getLogger(LogoutCallback.class);

    private static final String TAG = LogoutCallback.class.getName();

    /**
     * Read from the request once, in the constructor, so a listener set on the RequestBean
     * afterwards is not seen here.
     */
    OnRequestResultListener listener;

    Class<? extends NiuxinResultInfo> resultClass;

    public LogoutCallback(RequestBean request) {
        listener = request.getListener();
        resultClass = request.getResultClass();
    }

    @Override
    public void onCompleted(Exception e, Response<String> result) {
        // Posted before the outcome is checked, so subscribers hear of the logout even when the
        // request failed or its body could not be parsed.
        EventBus.getDefault().post(new LoginEvent(false));
        if (e != null) {
            LOGGER.error("logout callback onCompleted throws out an exception :", e);
            Log.e(TAG, "logout callback onCompleted throws out an exception :", e);
            if (listener != null) {
                listener.onResult(result, null);
            }
        } else {
            // Stays -1 when Ion delivered no response, which sends a null result into the non-200
            // branch.
            int statusCode = -1;
            if (null != result) {
                statusCode = result.getHeaders().code();
            }
            if (statusCode == 200) {
                try {
                    String body = result.getResult();
                    body = CryptoUtil.decrypt(body);
                    LOGGER.debug("logout response result" + result.getRequest().getUri() + " = " + body);
                    Log.i(TAG, "logout response result " + result.getRequest().getUri() + " = " + body);
                    JsonParser jsonParser = new JsonParser();
                    // The cast throws if the body is valid JSON but not an object, such as an
                    // array, and the catch below then reports null to the listener.
                    JsonObject jsonObj = (JsonObject) jsonParser.parse(body);
                    Gson gson = new Gson();
                    NiuxinResultInfo info = gson.fromJson(jsonObj, resultClass);
                    if (listener != null) {
                        listener.onResult(result, info);
                    }
                } catch (Exception e1) {
                    LOGGER.error("logout throws out an exception :", e1);
                    Log.e(TAG, "logout throws out an exception :", e1);
                    if (listener != null) {
                        listener.onResult(result, null);
                    }
                }
            } else {
                LOGGER.error("logout throws out an exception httpCode = {},message {}", statusCode, result.getResult());
                if (listener != null) {
                    listener.onResult(result, null);
                }
            }
        }
    }
}
