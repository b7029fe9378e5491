package com.taltanix.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

class DrawableHelper$10
        extends CustomTarget<Bitmap>
{
    DrawableHelper.LoadMapMarkerResourceCallbackListener listener;
    int resId;
    Context context;

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition)
    {
        deliverMarkerBitmap(resource, transition);
    }

    public void deliverMarkerBitmap(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition)
    {
        // Marker bitmaps are always scaled to 100x100, which can stretch images that are not
        // square.
        Bitmap bitmap = DrawableHelper.scaleBitmap(resource, 100, 100);
        listener.onMarkerBitmapReady(bitmap);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable)
    {
        // On failure the resource image is decoded and scaled the same way, so the listener always
        // receives a bitmap.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        Bitmap resource = DrawableHelper.scaleBitmap(bitmap, 100, 100);
        listener.onMarkerBitmapReady(resource);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder)
    {
    }
}
