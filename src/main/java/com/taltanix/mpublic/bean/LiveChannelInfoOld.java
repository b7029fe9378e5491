package com.taltanix.mpublic.bean;

/**
 * Live channel in the older reply form, the data of a NiuxinLiveChannelInfo reply; nothing in this tree reads its fields.
 */
public class LiveChannelInfoOld {
}
