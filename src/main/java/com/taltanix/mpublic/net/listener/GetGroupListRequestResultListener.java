/*
 * Passes every result, null or not, straight to the wrapped listener without inspecting it or
 * posting any event, so it adds nothing beyond delegation.
 */
package com.taltanix.mpublic.net.listener;

import com.taltanix.base.net.base.OnRequestResultListener;
import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.koushikdutta.ion.Response;

public class GetGroupListRequestResultListener implements OnRequestResultListener {
    private OnRequestResultListener onRequestResultListener;

    public GetGroupListRequestResultListener(OnRequestResultListener onRequestResultListener) {
        this.onRequestResultListener = onRequestResultListener;
    }

    @Override
    public void onResult(Response<String> response, NiuxinResultInfo resultInfo) {
        onRequestResultListener.onResult(response, resultInfo);
    }
}
