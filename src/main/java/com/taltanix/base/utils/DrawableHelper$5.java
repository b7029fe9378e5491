package com.taltanix.base.utils;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * View target that applies a loaded drawable as the view's background. Failures and clears leave
 * the view as it is.
 */
class DrawableHelper$5 extends CustomViewTarget<View, Drawable> {

	@Override
		public void onLoadFailed(@Nullable Drawable errorDrawable) {
		}

	@Override
		protected void onResourceCleared(@Nullable Drawable placeholder) {
		}

	@Override
		public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable>
				transition) {
			setDrawableBackground(resource, transition);
		}

	public void setDrawableBackground(@NonNull Drawable resource, @Nullable Transition<? super Drawable>
			transition) {
			// getCurrent() sets the drawable's current state form as the background, rather than
			// the container drawable itself.
			view.setBackground(resource.getCurrent());
		}

	protected DrawableHelper$5() {
		super(null);
	}
}
