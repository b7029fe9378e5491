package com.taltanix.base.widget.indexable.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView whose section index is the platform fast scroller (the adapter is a SectionIndexer).
 */
public class IndexableListView extends ListView {

    public IndexableListView(Context context) {
        super(context);
    }

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Hides the index bar until it is enabled again.
     */
    public void setScrollerHide() {
        // Only clears always-visible. Whether fast scroll is enabled is left as it is.
        setFastScrollAlwaysVisible(false);
    }
}
