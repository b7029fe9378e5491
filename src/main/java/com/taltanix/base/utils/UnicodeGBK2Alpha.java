/*
 * Declares an empty class with no fields or methods.
 */
package com.taltanix.base.utils;

public class UnicodeGBK2Alpha {
}
