/*
 * Base overlay view for guides. It swallows every touch meant for its children and stores the
 * screen orientation for subclasses to lay out against. The timer methods are empty hooks for
 * subclasses.
 */
package com.taltanix.mpublic.base;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.taltanix.base.utils.OrientationUtil;

public abstract class BaseGuideView extends RelativeLayout {


    protected int mOrientation = Configuration.ORIENTATION_UNDEFINED;
    protected Context mContext;

    /**
     * This constructor leaves mContext null and mOrientation undefined until setOrientation is
     * called.
     */
    public BaseGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public BaseGuideView(Context context) {
        super(context);
        mContext = context;
        mOrientation = OrientationUtil.getOrientation();
    }

    protected abstract void initView();

    public void resettime()
    {

    }

    public void runtime()
    {

    }
    public void stoptime()
    {

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true sends every touch to this view's own onTouchEvent, so child views never
        // receive events.
        return true;
    }

    public void setOrientation(int orientation, boolean isSmallScreen) {
        mOrientation = orientation;
        // requestLayout makes the view lay out again for the new orientation.
        requestLayout();
    }
}
