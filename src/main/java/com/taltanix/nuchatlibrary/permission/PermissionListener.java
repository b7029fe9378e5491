/*
 * Callback contract adding hooks for granted or denied permission arrays and a permission request
 * activity.
 */
package com.taltanix.nuchatlibrary.permission;

import com.taltanix.base.permission.PermissionCallback;

public interface PermissionListener extends PermissionCallback {
    void permissionGranted(String[] permission);

    void permissionDenied(String[] permission);

    void gotoPermissionRequestActivity();
}
