/*
 * Declares an empty public class with no fields or methods.
 */
package com.taltanix.base.utils;

public class BitmapOperateUtils {
}
