/*
 * Event reporting a registration attempt as two flags: whether it succeeded and whether it is
 * still trying.
 */
package com.taltanix.mpublic.bean.gphone.event;

/**
 * 注册成功失败 事件
 */
public class RegisterationProcessEvent {
    /**
     * The false initializer is always overwritten by the only constructor.
     */
    private boolean registered = false;
    private boolean bTrying;

    public RegisterationProcessEvent(boolean registered, boolean bTrying) {
        this.registered = registered;
        this.bTrying = bTrying;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public boolean isbTrying() {
        return bTrying;
    }

    public void setbTrying(boolean bTrying) {
        this.bTrying = bTrying;
    }
}
