/*
 * Callback given the raw Ion string response together with the parsed NiuxinResultInfo.
 */
package com.taltanix.base.net.base;

import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.koushikdutta.ion.Response;

public interface OnRequestResultListener {
    void onResult(Response<String> response,NiuxinResultInfo result);
}
