/*
 * Carries an integer message code and an optional integer value; the one-argument constructor
 * leaves value at 0, which is indistinguishable from an explicit 0.
 */
package com.taltanix.mpublic.bean;

import java.io.Serializable;

public class IntercomMsgEvent implements Serializable {
    private int msg;
    private int value;

    public IntercomMsgEvent(int msg) {
        this.msg = msg;
    }

    public IntercomMsgEvent(int msg, int value) {
        this.msg = msg;
        this.value = value;
    }

    public int getMsg() {
        return msg;
    }

    public void setMsg(int msg) {
        this.msg = msg;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
