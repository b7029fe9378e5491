/*
 * Glide bitmap request listener that, when a load fails, logs the exception and hands it, with the
 * stored url and the ImageView's context, to DrawableHelper.deleteBadCache; both callbacks return
 * false, so Glide still updates the target as usual.
 */
package com.taltanix.base.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class DrawableHelper$3 implements RequestListener<Bitmap> {

	String url;
	/**
	 * Has no constructor, so this must be set before Glide reports a failure, because onLoadFailed
	 * reads its context.
	 */
	ImageView imageView;
	@Override
		public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
			DrawableHelper.logger.debug("" + e);
			DrawableHelper.deleteBadCache(e, imageView.getContext(), url);
			// Returning false leaves the failure unconsumed, so Glide still shows its error or
			// placeholder drawable on the target.
			return false;
		}

	@Override
		public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
			return false;
		}
}
