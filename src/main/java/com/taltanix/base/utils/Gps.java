/*
 * Holds a latitude and longitude pair and prints it as text, e.g. "lat:1.5,lng:2.0".
 */
package com.taltanix.base.utils;

public class Gps {

    private double latitude;
    private double longitude;

    @Override
    public String toString() {
        return "lat:" + latitude + ",lng:" + longitude;
    }
}
