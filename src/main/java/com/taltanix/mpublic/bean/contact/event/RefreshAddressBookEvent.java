package com.taltanix.mpublic.bean.contact.event;

/**
 * Posted when a refresh of the address book ends, telling whether it succeeded.
 */
public class RefreshAddressBookEvent {
    private final boolean success;

    /**
     * The event comes after success and failure alike, so subscribers must check this flag.
     */
    public RefreshAddressBookEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
