/*
 * Declares a class holding only a logging tag set to its name.
 */
package com.taltanix.base.utils;

public class UriAndPathManager {
	
	private static final String TAG = UriAndPathManager.class.getName();

}
