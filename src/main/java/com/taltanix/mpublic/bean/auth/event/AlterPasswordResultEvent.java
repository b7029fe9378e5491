package com.taltanix.mpublic.bean.auth.event;

/**
 * Result of a password change: the server's status code, or -1 when no reply came.
 */
public class AlterPasswordResultEvent {
    /**
     * -1 is not a server code, so check for it before reading the value as a status.
     */
    private int code;

    public AlterPasswordResultEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
