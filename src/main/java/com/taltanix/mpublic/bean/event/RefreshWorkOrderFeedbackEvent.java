/*
 * Event with one public long work order id, writable after construction.
 */
package com.taltanix.mpublic.bean.event;

public class RefreshWorkOrderFeedbackEvent {
    public long workOrderId ;
    public RefreshWorkOrderFeedbackEvent(long workOrderId){
        this.workOrderId = workOrderId;
    }
}
