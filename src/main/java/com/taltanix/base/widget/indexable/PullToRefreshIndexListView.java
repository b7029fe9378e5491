/*
 * Adds a text header to the indexable list and turns a long downward drag that starts while the
 * top of the list is in view into a single refresh call. The refreshing flag blocks further
 * refreshes until onRefreshCompleteHeader clears it and restores the header text. Touches are only
 * watched here and are always handed on to the list.
 */
package com.taltanix.base.widget.indexable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.taltanix.base.widget.indexable.widget.IndexableListView;
import com.taltanix.sdk.R;

/**
 * Indexable list with a header row: pulling the list down from its top past the header's height
 * and letting go starts a refresh, which the owner ends with onRefreshCompleteHeader. Item
 * positions count the header, so the first data row is position 1.
 */
public class PullToRefreshIndexListView extends IndexableListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final TextView headerView;
    private OnRefreshListener refreshListener;
    private boolean refreshing;
    /**
     * -1 means the current gesture did not start at the top and cannot trigger a refresh.
     */
    private float downY = -1;

    public PullToRefreshIndexListView(Context context) {
        this(context, null);
    }

    public PullToRefreshIndexListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sets 12 dp of top and bottom padding, converted to pixels; at density 2 that is 24 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setPadding(0, padding, 0, padding);
        headerView.setText(R.string.contact_pull_to_refresh);
        // Added as not selectable and with no data object.
        addHeaderView(headerView, null, false);
    }

    public void setOnRefreshListenerHead(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void onRefreshCompleteHeader() {
        refreshing = false;
        headerView.setText(R.string.contact_pull_to_refresh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Position 0 is the header, so a gesture counts only when it starts with the
                // header in view.
                downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                // The drag must go further than twice the header's current height. Example: a 48
                // px header needs a pull of more than 96 px from the down point.
                if (downY >= 0 && ev.getY() - downY > headerView.getHeight() * 2
                        && !refreshing && refreshListener != null) {
                    refreshing = true;
                    headerView.setText(R.string.contact_refreshing);
                    refreshListener.onRefresh();
                }
                downY = -1;
                break;
            default:
                break;
        }
        // The event is always passed on, so normal scrolling and clicks keep working.
        return super.onTouchEvent(ev);
    }
}
