package com.taltanix.mpublic.bean;

/**
 * Member of an intercom group as shown in the member list; nothing in this tree reads its fields.
 */
public class IntercomGroupMembersShowInfo {
}
