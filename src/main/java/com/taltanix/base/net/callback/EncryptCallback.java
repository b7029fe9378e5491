/*
 * Handles completion of a request whose response body is encrypted text. After firing the finish
 * listener, it decrypts the body on HTTP 200, parses it as a JSON object and maps it with Gson
 * into the bean's result class, then hands the response and parsed result to the bean's listener.
 * Every failure path, whether a transport exception, a status other than 200, a decrypt failure or
 * a parse failure, calls that same listener with a null result instead.
 */
package com.taltanix.base.net.callback;

import android.util.Log;

import com.taltanix.base.net.CryptoUtil;
import com.taltanix.base.net.base.RequestBean;
import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 封装Iongson Encry请求回调
 */
public class EncryptCallback implements FutureCallback<Response<String>> {
    private final static Logger logger = LoggerFactory.getLogger(EncryptCallback.class);
    private static final String tag = EncryptCallback.class.getName();
    RequestBean request;

    public EncryptCallback(RequestBean request) {
        this.request = request;
    }

    @Override
    public void onCompleted(Exception e, Response<String> result) {
        // Like DownloadCallback, the finish listener fires first, before the outcome is known.
        if (request.getOnRequestFinishListener() != null) {
            request.getOnRequestFinishListener().onComplete();
        }

        if (e != null) {
            logger.error(request.getPath() + " onCompleted throws out an exception ", e);
            Log.e(tag, request.getPath() + "onCompleted throws out an exception ", e);

            // On a transport exception the listener still receives the result argument as passed,
            // paired with a null parsed value.
            if (request.getListener() != null) {
                request.getListener().onResult(result, null);
            }

        } else {
            int httpCode = -1;
            if (result != null) {
                httpCode = result.getHeaders().code();
            }
            if (httpCode == 200) {
                try {

                    // Decryption sits in the outer try, so a failure here skips parsing and goes
                    // to the outer catch.
                    String decrypted = CryptoUtil.decrypt(result.getResult());
                    logger.debug("result of " + result.getRequest().getUri() + " = " + decrypted);
                    Log.i(tag, "result of " + result.getRequest().getUri() + " = " + decrypted);

                    try {
                        JsonParser parser = new JsonParser();
                        // The cast throws if the decrypted text is valid JSON but not an object,
                        // such as an array; the inner catch turns that into a null result.
                        JsonObject object = (JsonObject) parser.parse(decrypted);
                        Gson gson = new Gson();
                        // Gson builds an instance of whatever result class the bean supplies from
                        // the parsed object.
                        NiuxinResultInfo mResultInfo = gson.fromJson(object, request.getResultClass());

                        if (request.getListener() != null) {
                            request.getListener().onResult(result, mResultInfo);
                        }
                        // The batch listener runs only after the listener, and only when the
                        // parsed status code is 0; if the listener itself throws, the inner catch
                        // calls it a second time with a null result.
                        if (mResultInfo.status != null && mResultInfo.status.code == 0 && request.getBatchUploadListener() != null) {
                            request.getBatchUploadListener().onBatchUpload(request.getBatchRequest());
                        }
                    } catch (Exception e1) {
                        logger.error("parse http callback encry cause an exception : ", e1);
                        Log.e(tag, "parse http callback encry cause an exception :", e1);
                        if (request.getListener() != null) {
                            request.getListener().onResult(result, null);
                        }
                    }
                } catch (Exception e1) {
                    logger.error("onCompleted throw exception : ", e1);
                    Log.e(tag, "onCompleted throw exception :", e1);
                    if (request.getListener() != null) {
                        request.getListener().onResult(result, null);
                    }
                }
            } else {
                logger.info("result of {}  return httpCode {}", new Object[]{result.getRequest().getUri(), httpCode});
                Log.i(tag, "result of " + result.getRequest().getUri() + " return httpCode : " + httpCode);
                if (request.getListener() != null) {
                    request.getListener().onResult(result, null);
                }
            }
        }
    }
}
