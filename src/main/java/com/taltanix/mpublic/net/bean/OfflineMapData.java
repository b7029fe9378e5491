package com.taltanix.mpublic.net.bean;

/**
 * Offline map entry of an OfflineMapDataListInfo reply; nothing in this tree reads its fields.
 */
public class OfflineMapData {
}
