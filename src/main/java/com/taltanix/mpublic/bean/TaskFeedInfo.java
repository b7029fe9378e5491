package com.taltanix.mpublic.bean;

/**
 * Task feedback entry of a NiuxinTaskFeedListInfo reply; nothing in this tree reads its fields.
 */
public class TaskFeedInfo {
}
