/*
 * Declares a one-method listener receiving an event code, method name and result object.
 */
package com.taltanix.base.utils;

public interface Callback {
    void onResult(int event, String method, Object result);
}
