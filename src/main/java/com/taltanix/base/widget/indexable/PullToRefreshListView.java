package com.taltanix.base.widget.indexable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

/**
 * The pull-to-refresh list of the address book; also takes a scroll listener.
 */
public class PullToRefreshListView extends PullToRefreshIndexListView {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Same as setOnScrollListener. A later call replaces the earlier listener.
     */
    public void setOnScrollListenerCopy(AbsListView.OnScrollListener listener) {
        setOnScrollListener(listener);
    }
}
