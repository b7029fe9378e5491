/*
 * Bitmap request listener identical in behaviour to DrawableHelper$3: on failure it logs, then
 * asks DrawableHelper.deleteBadCache to drop the cached file for url, and it never consumes either
 * callback, so Glide's own target handling still runs.
 */
package com.taltanix.base.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class DrawableHelper$4 implements RequestListener<Bitmap> {
	
	/**
	 * Must hold the same url string that was loaded, since deleteBadCache hashes it to find the
	 * cache file name.
	 */
	String url;
	ImageView imageView;
	@Override
		public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
			DrawableHelper.logger.debug("" + e);
			DrawableHelper.deleteBadCache(e, imageView.getContext(), url);
			return false;
		}

	@Override
		public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
			// False lets Glide deliver the bitmap to the target itself.
			return false;
		}
}
