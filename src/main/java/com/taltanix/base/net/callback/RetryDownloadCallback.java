/*
 * Handles completion of a download that can be resent when the server reports certain status
 * codes. The result arrives untyped: a File means the download succeeded, while a Response<String>
 * carries the server's reply. A file is renamed to drop a ".temp" suffix and reported with
 * onFinish; a reply whose parsed status code is 61441 or 100 while the stored login state is true
 * triggers NetManager.sendWithRetry with the same bean instead; every other outcome calls
 * onFailure. Unlike DownloadCallback, the finish listener fires after the download listener, and
 * it is skipped on the resend path.
 */
package com.taltanix.base.net.callback;

import android.util.Log;

import com.taltanix.base.net.base.DownloadRequestBean;
import com.taltanix.base.net.base.NetManager;
import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.base.setting.SettingManager;
import com.taltanix.base.utils.FileTool;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Response;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RetryDownloadCallback implements FutureCallback {
    private final static Logger logger = LoggerFactory.getLogger(RetryDownloadCallback.class);
    private static final String tag = RetryDownloadCallback.class.getName();
    DownloadRequestBean request;

    public RetryDownloadCallback(DownloadRequestBean request) {
        this.request = request;
    }

    @Override
    public void onCompleted(Exception e, Object result) {
        if (e != null) {
            logger.error(request.getPath() + " onCompleted throws out an exception %s", e);
            Log.e(tag, request.getPath() + "onCompleted throws out an exception %s", e);

            if (request != null) {
                if (request.getDownloadListener() != null) {
                    request.getDownloadListener().onFailure();
                }
                if (request.getOnRequestFinishListener() != null) {
                    request.getOnRequestFinishListener().onComplete();
                }
            }
        } else {
            int httpCode = -1;
            Response<String> response = null;
            File reFile = null;
            // The result is either the downloaded file or the server's response
            if (result != null) {
                try {
                    // A non-File result makes this cast throw ClassCastException, which is how the
                    // code tells the two result types apart; httpCode becomes 200 only once the
                    // cast succeeds.
                    reFile = (File) result;
                    httpCode = 200;
                } catch (Exception e2) {
                    try {
                        e2.printStackTrace();
                        logger.error("RetryDownloadCallback return no file response exception :", e2);
                        // If the result is neither a File nor a Response, this cast fails too and
                        // httpCode stays -1, so the final else reports onFailure.
                        response = (Response<String>) result;
                        httpCode = response.getHeaders().code();
                        Log.i(tag, "result of " + response.getRequest().getUri() + " ,httpCode = " + httpCode +
                                " result : " + response.getResult());
                        logger.debug("result of " + response.getRequest().getUri() + " = " + response.getResult());
                    } catch (Exception e3) {
                        e3.printStackTrace();
                        logger.error("RetryDownloadCallback return unkonw exception :", e3);
                    }
                }
            }

            // A Response with status 200 also enters here with reFile still null; reFile.exists()
            // then throws and control moves to the catch, which is the path that inspects the
            // reply body.
            if (httpCode == 200) {
                try {
                    if (!reFile.exists()) {
                        if (request != null && request.getDownloadListener() != null) {
                            request.getDownloadListener().onFailure();
                        }
                        if (request.getOnRequestFinishListener() != null) {
                            request.getOnRequestFinishListener().onComplete();
                        }
                        return;
                    }

                    String path = reFile.getAbsolutePath();
                    // Same renaming as DownloadCallback: "a.apk.temp" becomes "a.apk" before
                    // onFinish receives it.
                    if (path.endsWith(".temp")) {
                        String finalPath = path.substring(0, path.lastIndexOf(".temp"));
                        FileTool.renameFile(path, finalPath);
                        path = finalPath;
                    }

                    if (request != null && request.getDownloadListener() != null) {
                        request.getDownloadListener().onFinish(path);
                    }
                    if (request.getOnRequestFinishListener() != null) {
                        request.getOnRequestFinishListener().onComplete();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    logger.error("RetryDownloadCallback save file throw out exception :", e2);
                    // response is non-null only when the result was a Response, so a failure while
                    // saving a real File skips parsing and goes straight to onFailure.
                    if (response != null) {
                        String resultStr = response.getResult();
                        NiuxinResultInfo mResultInfo = null;
                        try {
                            JsonParser parser = new JsonParser();
                            JsonObject object = (JsonObject) parser.parse(resultStr);
                            Gson gson = new Gson();
                            // A parse failure leaves mResultInfo null, which rules out the resend
                            // below.
                            mResultInfo = gson.fromJson(object, request.getResultClass());
                        } catch (Exception e4) {
                            logger.error("RetryDownloadCallback parse response exception :", e4);
                        }
                        // The login state is stored as text; anything other than "true", ignoring
                        // case, including a missing value, parses to false and rules out the
                        // resend.
                        boolean state = Boolean.parseBoolean(SettingManager.getInstance().getValue(SettingManager.SettingKey.LOGIN_STATE));
                        if (mResultInfo != null && mResultInfo.status != null
                                && (mResultInfo.status.code == 61441 || mResultInfo.status.code == 100) && state) {
                            logger.info("onCompleted return invalid Token,start to reconet");
                            Log.i(tag, "onCompleted return invalid Token,start to reconet");
                            // Neither the download listener nor the finish listener is called on
                            // this path.
                            NetManager.getInstance().sendWithRetry(request, true);
                        } else {
                            if (request != null && request.getDownloadListener() != null) {
                                request.getDownloadListener().onFailure();
                            }
                            if (request.getOnRequestFinishListener() != null) {
                                request.getOnRequestFinishListener().onComplete();
                            }
                        }
                    } else {
                        if (request != null && request.getDownloadListener() != null) {
                            request.getDownloadListener().onFailure();
                        }
                        if (request.getOnRequestFinishListener() != null) {
                            request.getOnRequestFinishListener().onComplete();
                        }
                    }
                }
            } else {
                // Reached when no status was read (httpCode -1) or the reply's status was not 200.
                if (request != null) {
                    if (request.getDownloadListener() != null) {
                        request.getDownloadListener().onFailure();
                    }
                    if (request.getOnRequestFinishListener() != null) {
                        request.getOnRequestFinishListener().onComplete();
                    }
                }
            }
        }
    }
}
