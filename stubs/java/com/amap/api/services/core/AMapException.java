package com.amap.api.services.core;

/** Stand-in for the AMap search SDK (not served; a map service): the result code of a search. */
public class AMapException {
    public static final int CODE_AMAP_SUCCESS = 1000;
}
