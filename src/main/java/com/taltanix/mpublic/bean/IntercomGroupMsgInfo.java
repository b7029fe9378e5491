package com.taltanix.mpublic.bean;

/**
 * Message of an intercom group, the element of an IntercomGroupMsgListInfo reply; nothing in this tree reads its fields.
 */
public class IntercomGroupMsgInfo {
}
