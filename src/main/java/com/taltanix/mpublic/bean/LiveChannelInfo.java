package com.taltanix.mpublic.bean;

/**
 * Live channel entry of the channel replies and of ILiveApi; nothing in this tree reads its fields.
 */
public class LiveChannelInfo {
}
