package me.aurelion.x.ui.view.watermark;

import android.graphics.Paint;

/** Stand-in for the watermark library (not served): how the watermark text is drawn. */
public class WaterMarkInfo {
    int degrees;
    int textSize;
    int textColor;
    boolean textBold;
    int dx;
    int dy;
    Paint.Align align;

    public static Builder create() {
        return new Builder();
    }

    public static class Builder {
        private final WaterMarkInfo info = new WaterMarkInfo();

        public Builder setDegrees(int degrees) {
            info.degrees = degrees;
            return this;
        }

        public Builder setTextSize(int textSize) {
            info.textSize = textSize;
            return this;
        }

        public Builder setTextColor(int textColor) {
            info.textColor = textColor;
            return this;
        }

        public Builder setTextBold(boolean textBold) {
            info.textBold = textBold;
            return this;
        }

        public Builder setDx(int dx) {
            info.dx = dx;
            return this;
        }

        public Builder setDy(int dy) {
            info.dy = dy;
            return this;
        }

        public Builder setAlign(Paint.Align align) {
            info.align = align;
            return this;
        }

        public WaterMarkInfo generate() {
            return info;
        }
    }
}
