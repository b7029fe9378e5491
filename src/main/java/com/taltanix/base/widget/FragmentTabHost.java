/*
 * Subclass of the AndroidX fragment tab host that adds nothing; its two constructors only pass
 * their arguments on to the parent.
 */
package com.taltanix.base.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tab host whose tabs are fragments.
 */
public class FragmentTabHost extends androidx.fragment.app.FragmentTabHost {

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
