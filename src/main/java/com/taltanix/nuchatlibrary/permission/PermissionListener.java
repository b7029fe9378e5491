package com.taltanix.nuchatlibrary.permission;

/**
 * Callback for the result of a permission request.
 */
public interface PermissionListener {
    void permissionGranted(String[] permission);

    void permissionDenied(String[] permission);

    /**
     * Called when the request moves to a permission request screen.
     */
    void gotoPermissionRequestActivity();
}
