/*
 * Handles completion of a file download: it first fires the request's finish listener, then
 * reports to the download listener either onFailure or onFinish with the saved path. A transport
 * exception, a status other than 200, a missing file or any exception while handling the file all
 * become onFailure. A file whose path ends in ".temp" is renamed to drop that suffix before its
 * path is reported.
 */
package com.taltanix.base.net.callback;

import android.util.Log;

import com.taltanix.base.net.base.DownloadRequestBean;
import com.taltanix.base.utils.FileTool;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Response;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DownloadCallback implements FutureCallback<Response> {
    private final static Logger logger = LoggerFactory.getLogger(DownloadCallback.class);
    private static final String tag = DownloadCallback.class.getName();
    DownloadRequestBean request;

    public DownloadCallback(DownloadRequestBean request) {
        this.request = request;
    }

    @Override
    public void onCompleted(Exception e, Response result) {
        // The finish listener fires before any result handling, so it runs on failure too and
        // always ahead of onFinish or onFailure.
        if (request.getOnRequestFinishListener() != null) {
            request.getOnRequestFinishListener().onComplete();
        }

        if (e != null) {
            logger.error(request.getPath() + " onCompleted throws out an exception ", e);
            Log.e(tag, request.getPath() + "onCompleted throws out an exception ", e);

            if (request != null) {
                if (request.getDownloadListener() != null) {
                    request.getDownloadListener().onFailure();
                }
            }
        } else {
            // -1 marks that no status was read from a response; it can never match 200.
            int httpCode = -1;
            if (result != null) {
                httpCode = result.getHeaders().code();
            }
            Log.i(tag, "result of " + result.getRequest().getUri() + " ,httpCode = " + httpCode +
                    " result : " + result.getResult());

            // A status other than 200 is reported to the download listener as a failure.
            if (httpCode == 200) {
                try {
                    // The cast assumes the response body is a File; a ClassCastException here is
                    // caught below and reported as onFailure.
                    File reFile = (File) result.getResult();
                    if (!reFile.exists()) {

                        if (request != null) {
                            if (request.getDownloadListener() != null) {
                                request.getDownloadListener().onFailure();
                            }
                        }
                        return;
                    }

                    String path = reFile.getAbsolutePath();
                    // Example: "dir/a.apk.temp" is renamed to "dir/a.apk" and that path goes to
                    // onFinish; lastIndexOf cuts only the final suffix, so "x.temp.temp" becomes
                    // "x.temp".
                    if (path.endsWith(".temp")) {
                        String finalPath = path.substring(0, path.lastIndexOf(".temp"));
                        FileTool.renameFile(path, finalPath);
                        path = finalPath;
                    }

                    if (request != null) {
                        if (request.getDownloadListener() != null) {
                            request.getDownloadListener().onFinish(path);
                        }
                    }

                } catch (Exception e1) {
                    if (request != null) {
                        if (request.getDownloadListener() != null) {
                            request.getDownloadListener().onFailure();
                        }
                    }
                }

            } else if (request.getDownloadListener() != null) {
                request.getDownloadListener().onFailure();
            }
        }
    }
}
