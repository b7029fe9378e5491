/*
 * Uses the AndroidX divider decoration unchanged, drawing its default line between rows in the
 * given orientation.
 */
package com.taltanix.base.widget;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * A thin line between RecyclerView rows.
 */
public class RecycleViewDivider extends DividerItemDecoration {

    public RecycleViewDivider(Context context, int orientation) {
        super(context, orientation);
    }
}
