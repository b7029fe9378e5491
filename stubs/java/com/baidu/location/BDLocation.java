package com.baidu.location;

/** Types-only stand-in for the Baidu map SDK (the map module is absent): named in IMapApi signatures only. */
public class BDLocation {
}
