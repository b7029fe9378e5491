/*
 * Callback told the current retry count when a request retries.
 */
package com.taltanix.base.net.base;

public interface OnRetryFinishListener {
    void onRetry(int retryCount);
}
