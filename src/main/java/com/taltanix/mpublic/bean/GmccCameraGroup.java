package com.taltanix.mpublic.bean;

import java.io.Serializable;

/**
 * One camera group, held by GmccCameraGroupTreeNode and the camera group list reply.
 */
public class GmccCameraGroup implements Serializable {
    private String name;

    /**
     * This is the only field the class exposes, as the server sent it.
     */
    public String getName() {
        return name;
    }
}
