package com.taltanix.contact.feature.manager;

/**
 * Selection state for list items: enabled, checked and visible are stored here, all false until
 * set; selectability is left to subclasses.
 */
public abstract class SelectableItem {
        private boolean enabled;
        private boolean checked;
        private boolean visible;

        public boolean isEnabled() {
            return this.enabled;
        }

        public void setEnabled(boolean flag) {
            this.enabled = flag;
        }

        public boolean isChecked() {
            return this.checked;
        }

        public void setChecked(boolean flag) {
            this.checked = flag;
        }

        public boolean isVisible() {
            return visible;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        public abstract void setActive(boolean active);

        public abstract boolean isSelectable();

        public abstract void onSelectionChanged(boolean flag);

        public abstract void setSelectable(boolean flag);

}
