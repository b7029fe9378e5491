/*
 * Holds a single process-wide int, starting at 0, that any code can read or set.
 */
package com.taltanix.base.utils;

public class GlobalValues {
    public static int value;
}
