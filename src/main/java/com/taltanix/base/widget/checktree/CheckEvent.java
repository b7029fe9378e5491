/*
 * Carries a check or lock change between tree nodes: an origin code that node handlers test, plus
 * the checked and flagged values they compare against.
 */
package com.taltanix.base.widget.checktree;

public class CheckEvent extends Event {
    public CheckEvent() {

    }

    /**
     * CheckNode reacts to origin 1 for check changes and origin 2 for lock changes.
     */
    public CheckEvent(int origin) {
        this.origin = origin;
    }

    private int origin;
    private boolean flagged;
    private boolean checked;

    public int getOrigin() {
        return origin;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean isChecked) {
        checked = isChecked;
    }

    public boolean isFlagged() {
        return flagged;
    }
}
