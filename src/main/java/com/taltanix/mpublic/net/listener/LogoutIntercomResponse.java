/*
 * IntercomResponse whose success and error paths both call logout on the auth API with the stored
 * listener and false. The intercom outcome therefore decides only whether a log line is written,
 * not whether logout runs.
 */
package com.taltanix.mpublic.net.listener;

import android.content.Context;
import android.util.Log;

import com.taltanix.base.net.base.OnRequestResultListener;
import com.taltanix.mpublic.router.api.Api;

public class LogoutIntercomResponse implements IntercomResponse {

    private Context context;
    private OnRequestResultListener logoutListener;

    public LogoutIntercomResponse(Context context, OnRequestResultListener logoutListener) {
        this.context = context;
        this.logoutListener = logoutListener;
    }


    @Override
    public void onResultListener() {
        Log.v("hh", "unRegResponse");
        Api.getApiAuth().logout(logoutListener, false);
    }

    @Override
    public void onErrorListener(int errType) {

        // errType is ignored, so every failure leads to the same logout call as success.
        Api.getApiAuth().logout(logoutListener, false);
    }


}
