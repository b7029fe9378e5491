package com.taltanix.mpublic.net.bean;

/**
 * City with offline map data, the element of a NiuxinOfflineMapCityListInfo reply; nothing in this
 * tree reads its fields.
 */
public class OfflineMapCity {
}
