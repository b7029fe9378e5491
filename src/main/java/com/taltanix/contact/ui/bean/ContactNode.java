package com.taltanix.contact.ui.bean;

import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.base.widget.checktree.CheckNode;

public class ContactNode extends CheckNode<ContactNode> {
    private ContactInfo contact;
    private String section;

    /**
     * Root nodes have depth 0 and each parent adds one, so getIndent gives 20 per level, e.g.
     * depth 2 gives 40.
     */
    public int getDepth() {
        return parent == null ? 0 : parent.getDepth() + 1;
    }

    public int getIndent() {
        return getDepth() * 20;
    }

    public String getSection() {
        return section;
    }

    public ContactInfo getContact() {
        return contact;
    }
}
