package com.taltanix.mpublic.bean;

/**
 * Live stream related message, carried by LiveMsgInfoEvent and ILiveApi; nothing in this tree reads its fields.
 */
public class LiveMsgInfo {
}
