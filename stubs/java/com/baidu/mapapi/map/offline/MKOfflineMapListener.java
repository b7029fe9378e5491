package com.baidu.mapapi.map.offline;

/** Types-only stand-in for the Baidu map SDK (the map module is absent): named in IMapApi signatures only. */
public interface MKOfflineMapListener {
}
