package com.taltanix.contact.feature.manager;

/**
 * One running address book flow in AddressBookUpdater: each of the contact, group and organization
 * steps is marked done when it finishes.
 */
abstract class UpdateTask extends SelectableItem {

    public abstract void onContactFinished(boolean success);

    public abstract void onOrganizationFinished(boolean success);

    public abstract boolean isAllFinished();

    @Override
    public void setActive(boolean active) {
    }

    /**
     * A task never takes part in selection, so setActive and setSelectable do nothing.
     */
    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public void setSelectable(boolean flag) {
    }
}
