/*
 * Event object carrying one permission flag, set by the constructor and read through
 * isHasPermission.
 */
package com.taltanix.mpublic.bean.gmeet.event;

public class GMeetPermissionChangeEvent {
    boolean hasPermission;

    public GMeetPermissionChangeEvent(boolean hasPermission) {
        this.hasPermission = hasPermission;
    }

    public boolean isHasPermission() {
        return hasPermission;
    }
}
