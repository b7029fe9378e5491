/*
 * Base for one sendable request. It pairs a RequestBean with the NetManager singleton captured at
 * construction. Subclasses send the bean through that manager in sendRequest.
 */
package com.taltanix.base.net.bean;

import com.taltanix.base.net.base.NetManager;
import com.taltanix.base.net.base.RequestBean;

public abstract class NetRequest {

    protected NetManager baseNetManager;

    /**
     * 当前请求
     */
    protected RequestBean requestBean;

    public NetRequest(RequestBean requestBean) {
        this.requestBean = requestBean;
        // The manager is fetched once here, so each request keeps the instance that existed when
        // it was created.
        baseNetManager = NetManager.getInstance();
    }

    public RequestBean getRequestBean() {
        return requestBean;
    }

    public abstract void sendRequest();

}
