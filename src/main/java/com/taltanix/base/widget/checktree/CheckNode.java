/*
 * Keeps a checked and a locked flag per tree node and keeps checks consistent: a check pushed down
 * cascades through children, and a child's report makes its parent follow whether all its children
 * are checked, then climb further.
 */
package com.taltanix.base.widget.checktree;

public class CheckNode<T extends CheckNode<T>> extends TreeNode<T, CheckEvent> {
    private boolean checked;

    private boolean locked;

    @Override
    public void onEvent(CheckEvent event) {
        switch (event.getKind()) {
            case Event.KIND_CHILD_TO_PARENT:
                // Flips only when the parent disagrees with its children, e.g. checking the last
                // unchecked child turns an unchecked parent checked, and the same event continues
                // upward.
                if(event.getOrigin() == 1 && isAllChecked() != isChecked()) {
                    setChecked(!isChecked());
                    notifyParent(event);
                }
                break;
            case Event.KIND_PARENT_TO_CHILD:
                // Stops descending at nodes already in the requested state.
                if(event.getOrigin() == 1 && event.isChecked() != isChecked()) {
                    setChecked(event.isChecked());
                    notifyChildren(event);
                }
                break;
            case Event.KIND_ON_LIST_CLICK:
                if(event.getOrigin() == 2 && event.isFlagged() != isLocked()) {
                    setLocked(event.isFlagged());
                }
                break;
            default:
                break;
        }
    }

    /**
     * A root has no parent, so this does nothing there.
     */
    public void reportToParent() {
        notifyParent(new CheckEvent(1));
    }

    /**
     * Leaves this node's own flag unchanged; only descendants that differ are updated.
     */
    public void setCheckedAndNotify(boolean flag) {
        CheckEvent event = new CheckEvent(1);
        event.setChecked(flag);
        notifyChildren(event);
    }

    /**
     * A leaf counts as all checked, since the loop has nothing to test.
     */
    public boolean isAllChecked() {
        for (CheckNode node : children) {
            if (!node.isChecked()) {
                return false;
            }
        }
        return true;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

}
