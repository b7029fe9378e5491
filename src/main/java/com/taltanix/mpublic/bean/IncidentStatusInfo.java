/*
 * Pairs an incident id with a numeric status; the accessors are named incidentStatus, although the
 * stored field is eventStatus.
 */
package com.taltanix.mpublic.bean;

import java.io.Serializable;

public class IncidentStatusInfo implements Serializable {
    private Integer eventStatus;
    private String  incidentId;

    public Integer getIncidentStatus() {
        return eventStatus;
    }

    public void setIncidentStatus(Integer eventStatus) {
        this.eventStatus = eventStatus;
    }

    public String getIncidentId() {
        return incidentId;
    }

    public void setIncidentId(String incidentId) {
        this.incidentId = incidentId;
    }
}
