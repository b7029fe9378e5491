/*
 * Builds a filled circular image view whose color and shadow come from a ShapeDrawable background.
 * On API 21 and later the shadow is a 4dp elevation; on older versions an OvalShadow shape paints
 * a radial gradient ring plus a paint shadow layer, and padding and measurement both grow by
 * shadowSize on each side to make room for it. Animation start and end callbacks from the view are
 * forwarded to an optional listener.
 */
package com.taltanix.base.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;

class CircleImageViewRefresh extends AppCompatImageView {

    private int shadowSize;

    private Animation.AnimationListener mListener;

    public CircleImageViewRefresh(Context context, int color, float radius) {
        super(context);
        float density = getContext().getResources().getDisplayMetrics().density;
        // Sizes are dp scaled by density; e.g. radius 20 at density 2 gives diameter 80,
        // shadowYOffset 3 and shadowSize 7.
        final int diameter = (int) (radius * density * 2);
        final int shadowYOffset = (int) (1.75f * density);
        final int shadowXOffset = (int) (0 * density);
        shadowSize = (int) (3.5f * density);
        ShapeDrawable cicleBg;
        if (isLollipopOrLater()) {
            cicleBg = new ShapeDrawable(new OvalShape());
            ViewCompat.setElevation(this, 4 * density);
        } else {
            //This is only necessary for pre-lollipop
            Shape oval = new OvalShadow(shadowSize, diameter);
            cicleBg = new ShapeDrawable(oval);
            // Paint shadow layers are drawn only with software rendering, so the layer type is
            // switched before setShadowLayer.
            ViewCompat.setLayerType(this, View.LAYER_TYPE_SOFTWARE, cicleBg.getPaint());
            cicleBg.getPaint().setShadowLayer(
                    shadowSize, shadowXOffset, shadowYOffset, 0x1e000000);
            setPadding(shadowSize, shadowSize, shadowSize, shadowSize);
        }
        cicleBg.getPaint().setColor(color);
        setBackgroundDrawable(cicleBg);
    }

    private boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= 21;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!isLollipopOrLater()) {
            // Adds the shadow band on both sides to each dimension; with shadowSize 7 a 40px
            // measure becomes 54px.
            setMeasuredDimension(getMeasuredWidth() + shadowSize * 2, getMeasuredHeight()
                    + shadowSize * 2);
        }
    }


    public void setAnimationListener(Animation.AnimationListener listener) {
        mListener = listener;
    }

    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
        if (mListener != null) {
            mListener.onAnimationStart(getAnimation());
        }
    }

    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        if (mListener != null) {
            mListener.onAnimationEnd(getAnimation());
        }
    }

    /**
     * Update the background color of the circle image view.
     *
     * @param colorRes the color value to use.
     */
    @Override
    public void setBackgroundColor(int colorRes) {
        // Recolors the circle's paint instead of replacing the background, so the shape and shadow
        // survive; any other background type is left unchanged.
        if (getBackground() instanceof ShapeDrawable) {
            ((ShapeDrawable) getBackground()).getPaint().setColor(colorRes);
        }
    }

    private class OvalShadow extends OvalShape {
        private RadialGradient gradient;
        private Paint shadowPaint;
        private int diameter;

        public OvalShadow(int shadowRadius, int circleDiameter) {
            super();
            shadowPaint = new Paint();
            // Assigns the enclosing view's shadowSize field, since this inner class declares none
            // of its own.
            shadowSize = shadowRadius;
            diameter = circleDiameter;
            gradient = new RadialGradient(
                    diameter / 2, diameter / 2,
                    shadowSize,
                    new int[]{
                            0x3D000000, Color.TRANSPARENT},
                    null, Shader.TileMode.CLAMP);
            shadowPaint.setShader(gradient);
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            final int viewWidth = CircleImageViewRefresh.this.getWidth();
            final int viewHeight = CircleImageViewRefresh.this.getHeight();
            // Draws the gradient ring first, reaching shadowSize beyond the circle, then the
            // filled circle in the given paint on top, both centered on the view.
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, (diameter / 2 + shadowSize), shadowPaint);
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, (diameter / 2), paint);
        }
    }
}
