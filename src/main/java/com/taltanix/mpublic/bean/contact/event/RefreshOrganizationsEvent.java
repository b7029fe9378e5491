package com.taltanix.mpublic.bean.contact.event;

/**
 * Posted when a refresh of the organization list ends, telling whether it succeeded.
 */
public class RefreshOrganizationsEvent {
    private final boolean success;

    /**
     * Subscribers hear of failed refreshes as well, so they should check this before rebuilding
     * any tree.
     */
    public RefreshOrganizationsEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
