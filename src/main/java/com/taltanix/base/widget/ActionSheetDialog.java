/*
 * Builds a sheet of tappable text rows at the bottom of the screen inside a platform Dialog.
 * builder() must be called first. It inflates the layout, wires the cancel line and creates the
 * dialog that every setter and show then use. Each added row takes its number from the row count
 * at the moment it is added, and it closes the sheet after calling its listener.
 */
package com.taltanix.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltanix.sdk.R;

/**
 * A sheet of choices at the bottom of the screen, with a title and a cancel line. Built as
 * new ActionSheetDialog(context).builder().setTitle(..).addItem(..)...show().
 */
public class ActionSheetDialog {

    /**
     * Text colours a row can take; each constant carries the colour value passed to setTextColor,
     * and black is the only choice.
     */
    public enum SheetItemColor {
        Black(Color.BLACK);

        private final int color;

        SheetItemColor(int color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        /**
         * @param which the item's place in the sheet, from 1
         */
        void onClick(int which);
    }

    private final Context context;
    private Dialog dialog;
    private TextView titleView;
    private LinearLayout contentLayout;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    /**
     * Must run before setTitle, setCancelable, setCanceledOnTouchOutside, addItem or show, since
     * they all use the views and the dialog created here.
     */
    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
        titleView = view.findViewById(R.id.txt_title);
        contentLayout = view.findViewById(R.id.lLayout_content);
        view.findViewById(R.id.txt_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog = new Dialog(context);
        // Must come before setContentView, because the platform does not accept window feature
        // requests once content has been set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Places the window at the bottom edge at full width, with its height following the rows.
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        titleView.setText(title);
        // Makes the title visible whatever visibility the layout gave it.
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addItem(String name, SheetItemColor color, final OnSheetItemClickListener listener) {
        // Numbering starts at 1 and counts the rows already in contentLayout, so the first addItem
        // gives 1 and the third gives 3. Any other view placed in that layout would shift the
        // count.
        final int which = contentLayout.getChildCount() + 1;
        TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.view_actionsheet_item, contentLayout, false);
        item.setText(name);
        item.setTextColor(color.color);
        item.setOnClickListener(v -> {
            // The listener runs before the sheet closes.
            listener.onClick(which);
            dialog.dismiss();
        });
        contentLayout.addView(item);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
