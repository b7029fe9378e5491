/*
 * Glide transformation that center-crops a bitmap to the target aspect ratio and draws it with
 * rounded corners, any of which can be made square. transform() picks a crop size from the source,
 * scales the configured radius to that size, and paints through a BitmapShader into a pooled
 * bitmap. The radius and four corner flags feed the disk cache key and equals(), so transforms
 * with the same settings share cached results.
 */
package com.taltanix.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 圆角
 */

public class CornerTransform implements Transformation<Bitmap> {
    private final static Logger logger = LoggerFactory.getLogger(CornerTransform.class.getName());
    private static final String cacheKeyId = CornerTransform.class.getName();
    private BitmapPool bitmapPool;
    private float radius;

    private boolean squareTopLeft;
    private boolean squareTopRight;
    private boolean squareBottomLeft;
    private boolean squareBottomRight;

    /**
     * The flags are part of the cache key, so set them before the transformation is used; changing
     * them later alters which cached results match.
     */
    public void setSquareCorners(boolean squareTopLeft, boolean squareTopRight, boolean squareBottomLeft, boolean squareBottomRight) {
        this.squareTopLeft = squareTopLeft;
        this.squareTopRight = squareTopRight;
        this.squareBottomLeft = squareBottomLeft;
        this.squareBottomRight = squareBottomRight;
    }


    public CornerTransform(Context context, float r) {
        bitmapPool = Glide.get(context).getBitmapPool();
        this.radius = r;

    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        byte[] data = {};
        try {
            // Key text is the class name followed by the radius and the four flags; if encoding
            // failed, the empty array is digested.
            data = (cacheKeyId + radius + squareTopLeft + squareTopRight + squareBottomLeft + squareBottomRight).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            logger.error("CornerTransform updateDiskCacheKey fail, the exception = " + e);
        }
        messageDigest.update(data);
    }


    @Override
    public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int finalWidth, finalHeight;
        float widthPercentage;
        //如果按屏幕比例截取
        if (outWidth > outHeight) {
            // Landscape target: keep the full source width and derive the height; e.g. source
            // 1000x800 for target 200x100 gives 1000x500. If that is taller than the source, keep
            // the full height and derive the width instead.
            widthPercentage = outHeight / (float) outWidth;
            finalWidth = source.getWidth();
            finalHeight = (int) (source.getWidth() * widthPercentage);
            if (finalHeight > source.getHeight()) {
                finalHeight = source.getHeight();
                finalWidth = (int) (source.getHeight() * (outWidth / (float) outHeight));
            }

        } else if (outWidth < outHeight) {
            widthPercentage = outWidth / (float) outHeight;
            finalHeight = source.getHeight();
            finalWidth = (int) (source.getHeight() * widthPercentage);
            if (finalWidth > source.getWidth()) {
                finalWidth = source.getWidth();
                finalHeight = (int) (source.getWidth() * (outHeight / (float) outWidth));
            }

        } else {
            // For square output, the shorter side is used for both sides.
            finalWidth = Math.min(source.getWidth(), source.getHeight());
            finalHeight = finalWidth;
        }

        //与屏幕比例匹配圆角大小。
        float radius = this.radius * (finalHeight / (float) outHeight);

        // The output is allocated at crop size, not target size, which is why the radius above is
        // scaled by finalHeight/outHeight: in the 1000x500 example a radius of 10 for a
        // 100-pixel-high target becomes 50.
        Bitmap outBitmap = bitmapPool.get(finalWidth, finalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outBitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        //使图片居中。
        int dx = (source.getWidth() - finalWidth) / 2;
        // Shifts the shader by half the cropped-off amount so the middle of the source is drawn;
        // in the 1000x800 example dy is 150.
        int dy = (source.getHeight() - finalHeight) / 2;
        if (dx != 0 || dy != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-dx, -dy);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, canvas.getWidth(), canvas.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);

        //画四个角是否是方角。
        if (squareTopLeft) {
            // Each square corner repaints a radius-sized box through the same shader, covering the
            // rounded arc with the underlying image pixels.
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (squareTopRight) {
            canvas.drawRect(canvas.getWidth() - radius, 0, canvas.getWidth(), radius, paint);
        }
        if (squareBottomLeft) {
            canvas.drawRect(0, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);
        }
        if (squareBottomRight) {
            canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius, canvas.getWidth(), canvas.getHeight(), paint);
        }


        // Wrapping with the pool lets Glide return the bitmap to it when the resource is recycled.
        return BitmapResource.obtain(outBitmap, bitmapPool);
    }

    @Override
    public int hashCode() {
        // Uses only the class name and radius; objects equal under equals() share a radius, so
        // their hashes still match.
        return cacheKeyId.hashCode() * 31 + Float.floatToIntBits(radius);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof CornerTransform) {
            CornerTransform other = (CornerTransform) o;
            return radius == other.radius
                    && squareTopLeft == other.squareTopLeft
                    && squareTopRight == other.squareTopRight
                    && squareBottomLeft == other.squareBottomLeft
                    && squareBottomRight == other.squareBottomRight;
        } else {
            return false;
        }
    }


}
