/*
 * Single callback that hands back one int result.
 */
package com.taltanix.mpublic.net.listener;

public interface IUnreadMessageCallback {
    void callback(int result);
}
