package com.taltanix.base.net.bean;

/**
 * EventBus event: the login state changed (false once logged out).
 */
public class LoginEvent {
    /**
     * Fixed at construction; true means logged in.
     */
    public final boolean isLogin;

    public LoginEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
