package com.taltanix.mpublic.bean;

import java.io.Serializable;

/**
 * Organization record as the server lists it: an empty parentId marks a root.
 */
public class OrganizationInfo implements Serializable {

    /**
     * The fields are public as well as behind getters, so code may set them directly. The getters
     * only read them.
     */
    public String id;
    public String name;
    public String parentId;
    public int sort;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }

    public int getSort() {
        return sort;
    }
}
