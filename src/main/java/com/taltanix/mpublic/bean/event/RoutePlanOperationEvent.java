/*
 * Mutable event pairing a route plan id with an int operation code, both set in the constructor
 * and exposed through getters and setters.
 */
package com.taltanix.mpublic.bean.event;

public class RoutePlanOperationEvent {
    private long plotRoutePlanId;
    private int operation;

    public RoutePlanOperationEvent(long plotRoutePlanId,int operation){
        this.plotRoutePlanId = plotRoutePlanId;
        this.operation = operation;
    }

    public long getPlotRoutePlanId() {
        return plotRoutePlanId;
    }

    public void setPlotRoutePlanId(long plotRoutePlanId) {
        this.plotRoutePlanId = plotRoutePlanId;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }
}
