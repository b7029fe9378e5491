/*
 * An AppCompat image view with no added behaviour. Its three constructors forward to the parent,
 * so it can be created in code or inflated from XML, with or without a default style attribute.
 */
package com.taltanix.base.widget.gallerypick.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView the gallery's ImageLoader draws a picture into.
 */
public class GalleryImageView extends AppCompatImageView {

    public GalleryImageView(Context context) {
        super(context);
    }

    public GalleryImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
