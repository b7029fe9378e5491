/*
 * Immutable event holding one action string, set once in the constructor.
 */
package com.taltanix.mpublic.bean.auth.event;

public class ScreenChangeEvent {
    private String action;

    public ScreenChangeEvent(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
