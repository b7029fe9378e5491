/*
 * Bitmap request listener that needs only a Context rather than a view: on failure it logs the
 * exception and calls DrawableHelper.deleteBadCache with that context and url; returning false
 * from both callbacks keeps Glide's default delivery.
 */
package com.taltanix.base.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class DrawableHelper$8 implements RequestListener<Bitmap> {
	String url;
	/**
	 * Passed straight to deleteBadCache, which uses it to locate Glide's photo cache directory.
	 */
	Context context;
	@Override
		public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
			DrawableHelper.logger.debug("" + e);
			DrawableHelper.deleteBadCache(e, context, url);
			return false;
		}

	@Override
		public boolean onResourceReady(Bitmap rs, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
			return false;
		}
}
