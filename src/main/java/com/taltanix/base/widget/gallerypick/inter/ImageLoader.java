/*
 * Serializable contract for drawing an image from a path into a GalleryImageView at a requested
 * width and height, and for freeing in-memory image caches.
 */
package com.taltanix.base.widget.gallerypick.inter;

import android.app.Activity;
import android.content.Context;

import com.taltanix.base.widget.gallerypick.widget.GalleryImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    void displayImage(Activity activity, Context context, String path, GalleryImageView imageView, int width, int height);

    /**
     * 清内存
     */
    void clearMemoryCache();

}
