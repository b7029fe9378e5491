/*
 * Callback that receives one boolean when an operation completes.
 */
package com.taltanix.base.net.base;

public interface BooleanCallback {
    void onComplete(boolean result);
}
