package com.taltanix.base.widget.checktree;

public class Event {
    /**
     * 1. send from child to parent.
     * 2. send from parent to child.
     * 3. updates the locked state of a node.
     */
    public static final int KIND_CHILD_TO_PARENT = 1;
    /**
     * One event object is reused along the whole propagation, and each notify call overwrites its
     * kind before passing it on.
     */
    public static final int KIND_PARENT_TO_CHILD = 2;
    public static final int KIND_ON_LIST_CLICK = 3;

    private int kind;

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }
}
