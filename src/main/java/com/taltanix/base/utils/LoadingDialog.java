/*
 * Shows a platform progress dialog with a message and no title, and hides it again; dismiss
 * ignores a null dialog or one no longer showing.
 */
package com.taltanix.base.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinning wait dialog with a message.
 */
public class LoadingDialog {

    public static Dialog show(Context context, String message) {
        return ProgressDialog.show(context, null, message);
    }

    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
