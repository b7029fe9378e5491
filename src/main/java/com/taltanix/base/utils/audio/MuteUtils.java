package com.taltanix.base.utils.audio;

/**
 * Declares an empty class with no fields or methods.
 */
public class MuteUtils {
}
