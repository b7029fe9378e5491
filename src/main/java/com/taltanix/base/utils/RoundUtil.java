package com.taltanix.base.utils;

import android.app.Activity;
import android.view.OrientationEventListener;
import android.view.Surface;

/**
 * Rounds the sensor orientation to the nearest right angle, and reads the display rotation in
 * degrees.
 */
public class RoundUtil {
    /**
     * Extra degrees past the 45° midpoint needed before the rounded orientation changes, so it does
     * not flicker near the midpoint.
     */
    private static final int ORIENTATION_HYSTERESIS = 5;

    /**
     * Example with history 90: orientation 136 is 46° away, below 50, so 90 stays. Orientation 140
     * is 50° away and rounds to 180. An unknown history always rounds.
     */
    public static int roundOrientation(int orientation, int orientationHistory) {
        boolean changeOrientation;
        if (orientationHistory == OrientationEventListener.ORIENTATION_UNKNOWN) {
            changeOrientation = true;
        } else {
            int dist = Math.abs(orientation - orientationHistory);
            // Takes the shorter way round the circle. Example: 350 and 10 give 340, then 20.
            dist = Math.min(dist, 360 - dist);
            changeOrientation = (dist >= 45 + ORIENTATION_HYSTERESIS);
        }
        if (changeOrientation) {
            // Rounds to the nearest multiple of 90. Example: 350 gives 395 / 90 * 90 = 360, which
            // wraps to 0.
            return ((orientation + 45) / 90 * 90) % 360;
        }
        return orientationHistory;
    }

    /**
     * Returns 0, 90, 180 or 270. Any value other than the three named rotations counts as 0.
     */
    public static int getDisplayRotation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}
