/*
 * Callback that receives an SMS sender and its text content.
 */
package com.taltanix.gphone.sms;

/**
 * 定义监听类的接口
 *
 */

public interface SipSmsListener {

    public void onSmsReceived(String from, String content);
}
