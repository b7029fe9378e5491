/*
 * Node of a collapsible tree mixing camera groups and cameras, linked both to its parent and to
 * its children. A node counts as a camera whenever a camera is set; otherwise it is treated as a
 * group. Depth and indent come from walking parent links, and the camera count comes from walking
 * child links. Collapsing a node collapses its whole subtree.
 */
package com.taltanix.mpublic.bean.live;

import com.taltanix.mpublic.bean.GmccCamera;
import com.taltanix.mpublic.bean.GmccCameraGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GmccCameraGroupTreeNode implements Serializable {

    private static final Logger LOGGER = LoggerFactory.getLogger(GmccCameraGroupTreeNode.class.getName());
    private List<GmccCameraGroupTreeNode> children = new ArrayList<>();
    private GmccCamera gmccCamera;
    private GmccCameraGroup gmccCameraGroup;
    private GmccCameraGroupTreeNode parent;
    private boolean isExpand = false;
    private int icon;

    public List<GmccCameraGroupTreeNode> getChildren() {
        return children;
    }

    public void setChildren(List<GmccCameraGroupTreeNode> children) {
        this.children = children;
    }

    public GmccCameraGroup getGmccCameraGroup() {
        return gmccCameraGroup;
    }

    public void setGmccCameraGroup(GmccCameraGroup gmccCameraGroup) {
        this.gmccCameraGroup = gmccCameraGroup;
    }

    public GmccCameraGroupTreeNode getParent() {
        return parent;
    }

    public void setParent(GmccCameraGroupTreeNode parent) {
        this.parent = parent;
    }

    /**
     * Duplicates are found with contains, which compares by equals. The child's parent is not set
     * here, so callers must also call setParent for getLevel and isParentExpand to see the link.
     */
    public void addChild(GmccCameraGroupTreeNode node) {
        if (children.contains(node)) {
            return;
        }

        children.add(node);
    }

    public void removeChild(GmccCameraGroupTreeNode node) {
        children.remove(node);
    }

    public boolean isLeaf() {
        if (children.size() < 1)
            return true;
        return false;
    }

    public int getLevel() {
        // Depth is found by recursing up the parent chain: a root is 0, its child 1, a grandchild
        // 2.
        return parent == null ? 0 : parent.getLevel() + 1;

    }

    public int getMargin() {

        // Indent is 10 per level, so level 2 gives 20.
        return getLevel() * 10;
    }

    public boolean isGmccCamera() {
        return gmccCamera != null;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
        // Collapsing recurses so every descendant is collapsed too, while expanding changes this
        // node only.
        if (!expand) {
            for (GmccCameraGroupTreeNode node : children)
                node.setExpand(expand);
        }
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isParentExpand() {
        if (parent == null) {
            // A root may have no group set, so the group is read only when present to build the
            // log text.
            LOGGER.debug("{} parent is null", gmccCameraGroup == null ? null : gmccCameraGroup.getName());
            return false;
        }
        return parent.isExpand();
    }

    public GmccCamera getGmccCamera() {
        return gmccCamera;
    }

    public void setGmccCamera(GmccCamera gmccCamera) {
        this.gmccCamera = gmccCamera;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }


    /**
     * 获取联系人数量
     */

    public int getContactNum() {
        // A camera node counts 0 for itself. A group adds 1 for each direct camera child plus the
        // recursive count of each sub-group. For example, a group with two cameras and a sub-group
        // holding three cameras gives 5.
        if (isGmccCamera()) {
            return 0;
        }
        if (getChildren().size() == 0) {
            return 0;
        }
        int num = 0;
        for (GmccCameraGroupTreeNode node : getChildren()) {

            if (node.isGmccCamera()) {
                num++;
            } else
                num += node.getContactNum();
        }
        return num;
    }
}
