/*
 * Keeps a single process-wide orientation value in a static field; it reads 0 until set.
 */
package com.taltanix.base.utils;

public class OrientationUtil {
    private static int orientation;

    public static int getOrientation() {
        return orientation;
    }

    public static void setOrientation(int orientation) {
        OrientationUtil.orientation = orientation;
    }
}
