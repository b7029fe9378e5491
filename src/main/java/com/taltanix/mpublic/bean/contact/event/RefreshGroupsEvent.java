package com.taltanix.mpublic.bean.contact.event;

/**
 * Posted when a refresh of the group list ends, telling whether it succeeded.
 */
public class RefreshGroupsEvent {
    private final boolean success;

    /**
     * The event is posted whatever the outcome, so this flag is the only sign of failure.
     */
    public RefreshGroupsEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
