package com.taltanix.mpublic.bean;

/**
 * Past live stream entry of a NiuxinLiveHistoryListInfo reply; nothing in this tree reads its fields.
 */
public class LiveHistoryInfo {
}
