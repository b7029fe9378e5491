package com.taltanix.base.utils;

/**
 * A server probe that could not connect, stamped with the start time of the probe it ended.
 */
public class ConnectTimeoutException extends Exception {

    /**
     * Zero until setStartTime is called.
     */
    private long startTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
