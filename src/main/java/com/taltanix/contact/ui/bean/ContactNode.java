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

    /** The contact's display name on a contact row, the section's on an organization row. */
    public String getName() {
        return contact != null ? contact.getDisplayName() : section;
    }

    /** 1 for a contact row, 0 for an organization row. */
    public int getType() {
        return contact != null ? 1 : 0;
    }

    public ContactInfo getContact() {
        return contact;
    }
}
