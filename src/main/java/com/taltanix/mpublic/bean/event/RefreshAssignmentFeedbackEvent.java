/*
 * Event carrying one public assignment id, set at construction and freely writable.
 */
package com.taltanix.mpublic.bean.event;

public class RefreshAssignmentFeedbackEvent {
    public long assignmentId ;
    public RefreshAssignmentFeedbackEvent(long assignmentId){
        this.assignmentId = assignmentId;
    }
}
