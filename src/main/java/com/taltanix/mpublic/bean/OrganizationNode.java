/*
 * Builds a tree of organization nodes for display. Each node points to its parent and keeps a list
 * of children, and a node with contactInfo set counts as a contact. Depth and indentation come
 * from walking parent links upward. Collapsing a node collapses its whole subtree, and
 * getContactNum counts contacts beneath a node recursively. addChild does not set the child's
 * parent, so callers link both sides themselves.
 */
package com.taltanix.mpublic.bean;

import com.taltanix.base.net.bean.ContactInfo;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OrganizationNode {
    private static final Logger LOGGER = LoggerFactory.getLogger(OrganizationNode.class);
    private OrganizationInfo organizationInfo;
    private OrganizationNode parent;
    private List<OrganizationNode> children = new ArrayList<>();
    private ContactInfo contactInfo;
    private boolean     isExpand            = false;
    private int         icon;

    public List<OrganizationNode> getChildren() {
        return children;
    }

    public void setChildren(List<OrganizationNode> children) {
        this.children = children;
    }

    /**
     * The contains check uses equals, so adding a node that is already present does nothing and no
     * duplicate appears.
     */
    public void addChild(OrganizationNode node) {
        if (!children.contains(node)) {
            children.add(node);
        }

    }

    public void removeChild(OrganizationNode node) {

        if (children.contains(node)) {
            children.remove(node);
        }

    }

    /**
     * True when the node has no children, which also holds for an organization with nothing under
     * it, not only for contacts.
     */
    public boolean isLeaf() {
        return children.size() < 1;
    }

    /**
     * Counts parent links up to the root: a root returns 0, its child 1, and a grandchild 2.
     */
    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public int getMargin() {
        // Indentation grows by 10 per level; for example, a node at depth 2 gets 20.
        return getLevel() * 10;
    }

    public boolean isContact() {

        return contactInfo != null;
    }

    public OrganizationInfo getOrganizationInfo() {
        return organizationInfo;
    }

    public void setOrganizationInfo(OrganizationInfo organizationInfo) {
        this.organizationInfo = organizationInfo;
    }

    public OrganizationNode getParent() {
        return parent;
    }

    public void setParent(OrganizationNode parent) {
        this.parent = parent;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * Collapsing recurses into every descendant, so none stays expanded under a collapsed
     * ancestor. Expanding changes only this node, so each child keeps its own collapsed state.
     */
    public void setExpand(boolean expand) {
        isExpand = expand;
        if (!isExpand) {
            for (OrganizationNode node : children) {
                node.setExpand(isExpand);
            }
        }

    }

    public boolean isRoot() {
        return this.parent == null;
    }

    /**
     * A root has no parent and always reports false. The debug message reads the root's
     * organization name, so organizationInfo must be set on any root this is called on.
     */
    public boolean isParentExpand() {
        if (parent == null) {

            LOGGER.debug(this.getOrganizationInfo().getName() + " parent is null");
            return false;
        } else {
            return parent.isExpand();
        }

    }

    public ContactInfo getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(ContactInfo contactInfo) {
        this.contactInfo = contactInfo;
    }

    /**
     * A contact node returns 0 for itself. For any other node, each contact child adds 1 and each
     * non-contact child adds its own recursive count. Example: a unit with two contact children
     * and one sub-unit holding three contacts returns 2 + 3 = 5.
     */
    public int getContactNum() {

        int number = 0;
        if (isContact()) {
            return 0;
        }
        if (this.getChildren().size() == 0) {
            return 0;
        } else {
            for (OrganizationNode o : this.getChildren()) {
                if (o.isContact()) {
                    number++;
                } else {
                    number += o.getContactNum();
                }
            }
        }
        return number;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
