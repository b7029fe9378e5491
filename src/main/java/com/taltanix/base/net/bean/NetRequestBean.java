/*
 * Pairs an optional exception with an untyped result object.
 */
package com.taltanix.base.net.bean;

public class NetRequestBean {
    public Exception e;
    public Object result;

    public NetRequestBean(Exception e, Object result) {
        this.e = e;
        this.result = result;
    }
}
