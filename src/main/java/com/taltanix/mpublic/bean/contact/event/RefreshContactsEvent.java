package com.taltanix.mpublic.bean.contact.event;

/**
 * Posted when a refresh of the contact list ends, telling whether it succeeded.
 */
public class RefreshContactsEvent {
    private final boolean success;

    /**
     * The event is posted after failed refreshes too, so read this before using the contacts.
     */
    public RefreshContactsEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
