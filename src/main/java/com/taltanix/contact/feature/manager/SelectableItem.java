package com.taltanix.contact.feature.manager;

/**
 * State of an address book update: whether its contact, group and organization steps are done,
 * all false until set; selectability is left to subclasses.
 */
public abstract class SelectableItem {
        private boolean contactUpdated;
        private boolean groupUpdated;
        private boolean organizationUpdated;

        public boolean isContactUpdated() {
            return this.contactUpdated;
        }

        public void setContactUpdated(boolean flag) {
            this.contactUpdated = flag;
        }

        public boolean isGroupUpdated() {
            return this.groupUpdated;
        }

        public void setGroupUpdated(boolean flag) {
            this.groupUpdated = flag;
        }

        public boolean isOrganizationUpdated() {
            return organizationUpdated;
        }

        public void setOrganizationUpdated(boolean organizationUpdated) {
            this.organizationUpdated = organizationUpdated;
        }

        public abstract void setActive(boolean active);

        public abstract boolean isSelectable();

        public abstract void onGroupFinished(boolean flag);

        public abstract void setSelectable(boolean flag);

}
