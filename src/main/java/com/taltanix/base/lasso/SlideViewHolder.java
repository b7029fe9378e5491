/*
 * Holds one SlideView reference that callers set and later read back; it starts out null.
 */
package com.taltanix.base.lasso;

import com.taltanix.base.widget.SlideView;

public class SlideViewHolder
{
    private SlideView slideView;

    public SlideView getSlideView()
    {
        return slideView;
    }

    public void setSlideView(SlideView slideView)
    {
        this.slideView = slideView;
    }
}
