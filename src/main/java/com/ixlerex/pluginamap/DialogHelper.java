/*
 * Gathers a title, message, custom view, buttons and cancelability on one AlertDialog.Builder
 * through chained setters. show then builds and displays a dialog and keeps it so that dismiss can
 * close it.
 */
package com.ixlerex.pluginamap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Chainable wrapper of an AlertDialog that can be shown again after a dismiss; the right button is
 * the positive one and the left button the negative one.
 */
public class DialogHelper {
    private final AlertDialog.Builder builder;
    /**
     * Set by the latest show and null until then; dismiss treats null as nothing to close.
     */
    private AlertDialog dialog;

    public DialogHelper(Activity activity) {
        builder = new AlertDialog.Builder(activity);
    }

    public DialogHelper setView(View view) {
        builder.setView(view);
        return this;
    }

    public DialogHelper setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public DialogHelper setMsg(String msg) {
        builder.setMessage(msg);
        return this;
    }

    public DialogHelper setRightBtn(String text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public DialogHelper setLeftBtn(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public DialogHelper setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    /**
     * Each call builds a fresh dialog from the same builder and replaces the kept reference, so
     * dismiss only reaches the newest one.
     */
    public void show() {
        dialog = builder.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
