/*
 * Node of a tree that holds either a ContactInfo, which makes it a contact, or an
 * OrganizationInfo, with children keyed by that object's id and a parent link that gives depth and
 * indent. Selection is kept in step through CheckEvent objects. setChildrenSelected pushes a
 * checked value down with notifyChildren, and each child adopts it and forwards it only when its
 * own flag changes. setParentRecheckSelected and notifyParent send a recheck up, where each
 * ancestor flips its flag when it disagrees with whether all its children are selected. Collapsing
 * a node also collapses every descendant.
 */
package com.taltanix.mpublic.bean.contact;

import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.base.utils.GLogger;
import com.taltanix.base.widget.checktree.CheckEvent;
import com.taltanix.mpublic.bean.OrganizationInfo;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

public class OrganizationTreeNode implements Serializable {

    /**
     * The skip-list map iterates in id-string order, not insertion order, and a second child with
     * the same id replaces the first.
     */
    private Map<String /*id*/, OrganizationTreeNode> children = new ConcurrentSkipListMap<>();

    private boolean isExpand = false;

    private OrganizationTreeNode parent;

    private ContactInfo contactInfo;

    private OrganizationInfo organizationInfo;

    private int icon;

    private boolean isSelected;

    public Map<String, OrganizationTreeNode> getChildren() {
        return children;
    }

    public void setChildren(Map<String, OrganizationTreeNode> children) {
        this.children = children;
    }


    public OrganizationInfo getOrganizationInfo() {
        return organizationInfo;
    }

    public void setOrganizationInfo(OrganizationInfo organizationInfo) {
        this.organizationInfo = organizationInfo;
    }

    public OrganizationTreeNode getParent() {
        return parent;
    }

    public void setParent(OrganizationTreeNode parent) {
        this.parent = parent;
    }


    /**
     * Does not set the child's parent link, so getLevel and notifyParent on that child depend on a
     * separate setParent call.
     */
    public void addChild(OrganizationTreeNode node) {

        if (node.isContact()) {
            children.put(node.getContactInfo().getId(), node);
        } else {
            children.put(node.getOrganizationInfo().getId(), node);
        }
    }

    public void removeChild(OrganizationTreeNode node) {
        // children are keyed by id, the same way addChild stores them
        if (node.isContact()) {
            children.remove(node.getContactInfo().getId());
        } else {
            children.remove(node.getOrganizationInfo().getId());
        }
    }

    public boolean isLeaf() {
        return children.size() < 1;
    }

    /**
     * Recursive depth: a root is 0, its child 1, a grandchild 2.
     */
    public int getLevel() {
        if (parent == null)
            return 0;
        else
            return parent.getLevel() + 1;
    }

    /**
     * Indent of 10 per level, so a node at level 3 gets 30.
     */
    public int getMargin() {
        return getLevel() * 10;
    }

    public boolean isContact() {
        return contactInfo != null;
    }


    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;

        // Collapsing cascades to all descendants, while expanding touches only this node.
        if (!isExpand)
            //some is expaned, we should inverse all of the child to be not expaned
            for (OrganizationTreeNode node : children.values())
                node.setExpand(expand);
    }


    public boolean isRoot() {
        return parent == null;
    }

    public boolean isParentExpand() {

        // A root reports its parent as collapsed.
        if (parent == null) {
            GLogger.debug(getOrganizationInfo().getName() + " parent is null");
            return false;
        }

        return parent.isExpand();
    }


    public ContactInfo getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(ContactInfo contactInfo) {
        this.contactInfo = contactInfo;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }


    /* update node data by event. */

    // event kinds: 1 = own selection changed, 2 = children selection changed;
    // origins: 1 = sent by a child, 2 = sent by the parent
    public void onEvent(CheckEvent event) {

        switch (event.getKind()) {

            // A kind-2 event with origin 1 carries a checked value downward; stopping when the
            // flag already matches ends the recursion at subtrees already in that state.
            case 2:

                if (event.getOrigin() == 1)
                    if (event.isChecked() != isSelected()) {
                        setSelected(event.isChecked());
                        notifyChildren(event);
                    }

                break;
            // A kind-1 event recomputes from the children; a change climbs only as far as
            // ancestors whose state actually changes, and no break is needed as this is the last
            // case.
            case 1:
                //the recursion events is not from children, so just ignore.
                if (event.getOrigin() == 1)

                    if (recheckSelected() != isSelected()) {
                        // Toggling here equals adopting recheckSelected(), because the two were
                        // just found to differ.
                        setSelected(!isSelected());
                        notifyParent(event);
                    }


        }

    }


    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void notifyChildren(CheckEvent event) {
        // Reusing one event object means the kind is overwritten for every receiver below.
        event.setKind(2);

        for (OrganizationTreeNode node : children.values())
            node.onEvent(event);

    }

    /**
     * get the current selection status from our children, notify to parent.
     */
    public void setParentRecheckSelected() {
        // For a root this does nothing, since notifyParent skips a null parent.
        notifyParent(new CheckEvent(1));
    }

    public void setChildrenSelected(boolean checked) {
        // Only the children and their subtrees receive the value; this node's own flag is left
        // unchanged.
        CheckEvent event = new CheckEvent(1);
        event.setChecked(checked);
        notifyChildren(event);
    }

    /**
     *
     * @return  if all children is selected.
     */
    public boolean recheckSelected() {
        // recheck by children
        for (OrganizationTreeNode node : children.values())
            if (!node.isSelected())
                return false;

            // Also reached when there are no children, so a leaf counts as all-selected.
            return true;
    }


    public void notifyParent(CheckEvent event) {
        if (parent != null) {
            // The kind is forced to 1 before delivery, so the parent always treats it as a
            // recheck, whatever kind the event held before.
            event.setKind(1);
            parent.onEvent(event);
        }
    }

}
