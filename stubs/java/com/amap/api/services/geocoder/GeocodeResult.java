package com.amap.api.services.geocoder;

/** Stand-in for the AMap search SDK (not served; a map service): a forward geocoding answer. */
public class GeocodeResult {
}
