/*
 * Single-method callback used to signal that something has finished.
 */
package com.taltanix.gphone.utils;

public interface OnFinishListener {

    void onFinish();
}
