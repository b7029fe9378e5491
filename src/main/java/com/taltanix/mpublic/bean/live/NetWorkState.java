/*
 * Holder for a single network state from WorkState, which stays null until setState is called.
 */
package com.taltanix.mpublic.bean.live;

public class NetWorkState {
    private WorkState state;

    public WorkState getState() {
        return state;
    }

    public void setState(WorkState state) {
        this.state = state;
    }

    /**
     * 定义网络状态的枚举
     */
    public static enum WorkState {
        WIFI,
        GPRS,
        WORK,
        NONE
    }
}
