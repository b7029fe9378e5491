/*
 * Base for tree nodes that pass events to the parent or to direct children, setting the event's
 * kind before dispatch so the receiver's onEvent can branch on direction.
 */
package com.taltanix.base.widget.checktree;

import java.util.ArrayList;
import java.util.List;

public abstract class TreeNode<K extends TreeNode<K, T>, T extends Event> {
    protected K parent;
    protected int state;
    protected final List<K> children ;
    {
        parent = null;
        children = new ArrayList<>();
    }

    public int getState(){
        return state;
    }

    public abstract void onEvent(T event);

    public void notifyParent(T event) {
        if(parent != null) {
            event.setKind(Event.KIND_CHILD_TO_PARENT);
            parent.onEvent(event);
        }
    }

    /**
     * One event object is shared by every child and, through recursion, their descendants.
     */
    public void notifyChildren(T event) {
        event.setKind(Event.KIND_PARENT_TO_CHILD);
        for (K node: children) {
            node.onEvent(event);
        }
    }

    public List<K> getChildren() {
        return children;
    }
}
