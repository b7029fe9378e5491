package com.taltanix.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.taltanix.base.widget.indexable.PullToRefreshIndexListView;

/**
 * A list that refreshes when pulled down, with a header row (item positions count it).
 */
public class DropdownListView extends PullToRefreshIndexListView {

    public DropdownListView(Context context) {
        super(context);
    }

    /**
     * The layout inflater uses this constructor when the view is declared in XML.
     */
    public DropdownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
