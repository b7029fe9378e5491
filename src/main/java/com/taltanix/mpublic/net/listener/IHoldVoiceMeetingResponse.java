/*
 * Callback pair for a hold request: holdSuccess receives an allocNum string, while holdFail
 * carries no detail.
 */
package com.taltanix.mpublic.net.listener;

/**
 * 会议保持
 */
public interface IHoldVoiceMeetingResponse {

    void holdSuccess(String allocNum);

    void holdFail();
}
