/*
 * Callback with no arguments and no result, invoked through run().
 */
package com.taltanix.contact.feature.selection;

/**
 * 简单回调接口（无返回值）
 */
public interface SimpleCallback {

     void run();
}
