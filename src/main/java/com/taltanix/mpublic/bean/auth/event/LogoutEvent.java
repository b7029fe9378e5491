/*
 * Fieldless marker event; receivers can only distinguish it by its class.
 */
package com.taltanix.mpublic.bean.auth.event;

public class LogoutEvent {

    public LogoutEvent(){
    }
}
