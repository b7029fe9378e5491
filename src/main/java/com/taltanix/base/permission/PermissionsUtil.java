package com.taltanix.base.permission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.Utils;

import java.util.List;

/**
 * The app's runtime permission requests. Permissions already held are reported at once; otherwise
 * the request screen opens (the callback hears of that first) and the user's answer follows.
 */
public class PermissionsUtil {

    /** Texts for a dialog explaining a request; none is shown when it is null. */
    public static class TipInfo {
    }

    private static TipInfo tipInfo;

    public static void setTipInfo(TipInfo info) {
        tipInfo = info;
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            // Every permission must be granted, and an empty array counts as granted.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Phone state, microphone and camera, which a SIP call needs. */
    public static void requestCallPermissions(PermissionCallback callback) {
        request(callback, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    public static void requestCameraPermission(PermissionCallback callback) {
        request(callback, Manifest.permission.CAMERA);
    }

    public static void requestStoragePermission(PermissionCallback callback) {
        request(callback, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void requestRecordPermission(PermissionCallback callback) {
        request(callback, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void requestContactsPermission(PermissionCallback callback) {
        request(callback, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
    }

    /**
     * Opens the system screen where the user lets the app change system settings, unless it may
     * already.
     */
    public static void requestWriteSettings(Context context, TipInfo info) {
        // Below M the permission comes with installation, so nothing opens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(context)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.getPackageName()));
            // NEW_TASK lets a non-activity context start the screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private static void request(final PermissionCallback callback, final String... permissions) {
        // Checks against the application context, so the caller's context plays no part.
        if (hasPermissions(Utils.getApp(), permissions)) {
            callback.permissionGranted(permissions);
            return;
        }
        // Always called before the request, and so before its result arrives.
        callback.gotoPermissionRequestActivity();
        PermissionUtils.permission(permissions).callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> granted) {
                // The library calls onGranted only when every permission was granted, so the whole
                // set is passed on.
                callback.permissionGranted(permissions);
            }

            @Override
            public void onDenied(List<String> deniedForever, List<String> denied) {
                // Permanently denied and just-denied permissions both land here, and callers
                // cannot tell them apart.
                callback.permissionDenied(permissions);
            }
        }).request();
    }
}
