/*
 * Holds a logger and three public static doubles, for pi, a semi-major axis and an eccentricity
 * squared; these are plain fields, not constants.
 */
package com.taltanix.base.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GPSConverterUtils {
    private static final Logger logger = LoggerFactory
            .getLogger(GPSConverterUtils.class);

    public static double PI = 3.14159265358979324;
    public static double SEMI_MAJOR_AXIS = 6378245.0;
    public static double ECCENTRICITY_SQUARED = 0.00669342162296594323;

}
