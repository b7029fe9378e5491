package com.taltanix.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

class DrawableHelper$9
        extends CustomTarget<Bitmap> {
    Context context;
    ImageView imageView;
    int resId;
    DrawableHelper.LoadMapUserAvatarMarkerCallbackListener listener;
    View view;

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition)
    {
        deliverAvatarMarker(resource, transition);
    }

    public void deliverAvatarMarker(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition)
    {
        // The bitmap is placed in the ImageView before the listener runs, so the view passed on
        // already shows the avatar.
        imageView.setImageBitmap(resource);
        listener.onMarkerViewReady(view);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable)
    {
        // On failure the resource drawable is shown instead, and the listener is still called, so
        // a marker is always delivered.
        imageView.setImageDrawable(context.getDrawable(resId));
        listener.onMarkerViewReady(view);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder)
    {
    }
}
