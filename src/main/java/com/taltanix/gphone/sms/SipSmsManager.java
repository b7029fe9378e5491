/*
 * Lazily created singleton that holds one SipSmsListener. Setting a listener replaces the previous
 * one, and getListener returns null until one is set.
 */
package com.taltanix.gphone.sms;

/**
 * @function 类描述：定义一个监听管理类
 */

public class SipSmsManager {
    private SipSmsListener listener;
    private static SipSmsManager instance;

    public static SipSmsManager getInstance(){
        if(instance == null){
            instance = new SipSmsManager();
        }
        return instance;
    }

    public SipSmsListener getListener() {
        return listener;
    }

    public void setOnSipSmsListener(SipSmsListener listener) {
        this.listener = listener;
    }
}
