package com.taltanix.base.permission;

/**
 * Result of a runtime permission request made through PermissionsUtil.
 */
public interface PermissionCallback {
    void permissionGranted(String[] permission);

    /**
     * Receives the whole requested set, not only the refused permissions.
     */
    void permissionDenied(String[] permission);

    /**
     * Called when the request moves to a permission request screen.
     */
    default void gotoPermissionRequestActivity() {
    }
}
