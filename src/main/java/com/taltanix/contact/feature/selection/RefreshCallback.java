/*
 * Callback with no arguments and no result, invoked through run().
 */
package com.taltanix.contact.feature.selection;

/**
 * 回调接口（无返回值）
 */
public interface RefreshCallback {

     void run();
}
