/*
 * Event carrying one public work order id, writable after construction.
 */
package com.taltanix.mpublic.bean.event;

public class RefreshWorkOrderEvent {
    public long workOrderId ;
    public RefreshWorkOrderEvent(long workOrderId){
        this.workOrderId = workOrderId;
    }
}
