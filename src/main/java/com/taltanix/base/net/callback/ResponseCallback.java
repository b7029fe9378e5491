/*
 * Handles the completion of a plain, undecrypted request made through Ion, driven entirely by the
 * RequestBean it was built with. The finish listener, if set, is told first, before anything is
 * known about the outcome. The result listener then receives the Gson-mapped result for a 200
 * response, or null for an exception, a missing response, another status or a parse failure. Only
 * when the mapped status code is 0 is the success listener also called, with the request's success
 * data.
 */
package com.taltanix.base.net.callback;

import android.util.Log;

import com.taltanix.base.net.base.RequestBean;
import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResponseCallback implements FutureCallback<Response<String>> {

    private static final Logger LOGGER = LoggerFactory.getLogger(ResponseCallback.class);

    private static final String TAG = ResponseCallback.class.getName();

    /**
     * Holds the listeners, path, result class and success data, all of which are read from it at
     * completion time rather than at construction.
     */
    RequestBean request;

    public ResponseCallback(RequestBean request) {
        this.request = request;
    }

    @Override
    public void onCompleted(Exception e, Response<String> result) {
        // Runs ahead of every branch below, so the finish listener fires once per completion
        // whatever the outcome.
        if (request.getOnRequestFinishListener() != null) {
            request.getOnRequestFinishListener().onComplete();
        }
        if (e != null) {
            LOGGER.error(request.getPath() + " onCompleted throws out an exception ", e);
            Log.e(TAG, request.getPath() + "onCompleted throws out an exception ", e);
            if (request.getListener() != null) {
                request.getListener().onResult(result, null);
            }
        } else {
            // -1 marks a missing response, and it fails the 200 check like any other non-success
            // status.
            int statusCode = -1;
            if (null != result) {
                statusCode = result.getHeaders().code();
            }

            if (statusCode == 200) {
                try {
                    String body = result.getResult();
                    LOGGER.debug("result of " + result.getRequest().getUri() + " = " + body);
                    Log.i(TAG, "result of " + result.getRequest().getUri() + " = " + body);

                    try {
                        JsonParser jsonParser = new JsonParser();
                        // A body that parses to something other than a JSON object makes this cast
                        // throw, which lands in the inner catch and passes null to the result
                        // listener.
                        JsonObject jsonObj = (JsonObject) jsonParser.parse(body);
                        Gson gson = new Gson();
                        NiuxinResultInfo info = gson.fromJson(jsonObj, request.getResultClass());
                        if (request.getListener() != null) {
                            request.getListener().onResult(result, info);
                        }
                        // The result listener has already been called by this point. A status code
                        // of 0 also triggers the success listener, while a null status or any
                        // other code leaves it uncalled.
                        if (info.status != null && info.status.code == 0) {
                            if (request.getOnSuccessListener() != null) {
                                request.getOnSuccessListener().onSuccess(request.getSuccessData());
                            }
                        }
                    } catch (Exception e2) {
                        LOGGER.error("parse http callback encry cause an exception : ", e2);
                        Log.e(TAG, "parse http callback encry cause an exception :", e2);
                        if (request.getListener() != null) {
                            request.getListener().onResult(result, null);
                        }
                    }
                } catch (Exception e2) {
                    LOGGER.error("onCompleted throw exception : ", e2);
                    Log.e(TAG, "onCompleted throw exception :", e2);
                    if (request.getListener() != null) {
                        request.getListener().onResult(result, null);
                    }
                }
            } else {
                LOGGER.info("result of {}  return httpCode {}", result.getRequest().getUri(), statusCode);
                Log.i(TAG, "result of " + result.getRequest().getUri() + " return httpCode : " + statusCode);
                if (request.getListener() != null) {
                    request.getListener().onResult(result, null);
                }
            }
        }
    }
}
