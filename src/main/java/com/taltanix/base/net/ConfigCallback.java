package com.taltanix.base.net;

/**
 * Told when the app configuration fetch has finished, whatever its outcome.
 */
public interface ConfigCallback {
    /**
     * Also called after a failed fetch, so do not assume the configuration arrived.
     */
    void onComplete();
}
