/*
 * ViewPager whose touch interception catches and logs IllegalArgumentException from the base
 * class; that touch event is then not intercepted, so the child view receives it.
 */
package com.taltanix.mpublic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 拦截触摸事件时忽略IllegalArgumentException的ViewPager
 */
public class PhotoViewPager extends ViewPager {
   private static final String TAG = "PhotoViewPager";
   private static final Logger LOGGER = LoggerFactory.getLogger(PhotoViewPager.class.getName());


    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException exception) {
            LOGGER.error("onInterceptTouchEvent exception = " + exception);
        }
        // Reached only after a caught exception; returning false leaves the event with the child.
        return false;
    }
}
