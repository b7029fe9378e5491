package com.taltanix.mpublic.bean;

import java.util.List;

/**
 * Group as sent to the server when it is created or changed.
 */
public class GroupInfo {

    private String id;
    private String name;
    /**
     * The setters store the references they are given, so later changes to this list show up in
     * the group.
     */
    private List<String> contactIds;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setContactIds(List<String> contactIds) {
        this.contactIds = contactIds;
    }
}
