/*
 * Fieldless event, so a receiver reacts to its class alone.
 */
package com.taltanix.mpublic.bean.event;

public class RefreshWorkbenchEvent {
    public RefreshWorkbenchEvent(){
    }
}
