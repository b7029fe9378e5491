package com.taltanix.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * A check mark that shows a row's choice; the row's click sets it, so it takes no clicks itself.
 */
public class CheckView extends CheckBox {

    public CheckView(Context context) {
        this(context, null);
    }

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Neither clickable nor focusable, so touches reach the row, and the row's click sets the
        // check.
        setClickable(false);
        setFocusable(false);
    }
}
