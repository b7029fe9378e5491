/*
 * Enumerates conference states, each with a fixed int code from getValue.
 */
package com.taltanix.base.utils;

public enum EmConferenceState
{

    /**
     * Each code equals the constant's ordinal, from 0 for FREE to 4 for RECORD_NOTIFY.
     */
    FREE(0), CONFERENCE(1), VIDEO_CONF(2), BROADCAST(3), RECORD_NOTIFY(4);

    EmConferenceState(int value)
    {
        this.value = value;
    }

    private int value;

    public int getValue()
    {
        return value;
    }
}
