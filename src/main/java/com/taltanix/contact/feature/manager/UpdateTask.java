package com.taltanix.contact.feature.manager;

/**
 * One running address book flow in AddressBookUpdater: the contact, group and organization steps
 * are marked done in the enabled, checked and visible states; the group step reports through
 * onSelectionChanged.
 */
abstract class UpdateTask extends SelectableItem {

    public void setContactUpdated(boolean updated) {
        setEnabled(updated);
    }

    public void setGroupUpdated(boolean updated) {
        setChecked(updated);
    }

    public void setOrganizationUpdated(boolean updated) {
        setVisible(updated);
    }

    public abstract void onContactFinished(boolean success);

    public abstract void onOrganizationFinished(boolean success);

    public abstract boolean isAllFinished();

    @Override
    public void setActive(boolean active) {
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public void setSelectable(boolean flag) {
    }
}
