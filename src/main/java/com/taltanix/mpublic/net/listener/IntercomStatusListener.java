/*
 * Callback pair signalling the start and end of an intercom session.
 */
package com.taltanix.mpublic.net.listener;

/**
 * 对讲状态回调
 */
public interface IntercomStatusListener {

    void onStart();

    void onEnd();
}
