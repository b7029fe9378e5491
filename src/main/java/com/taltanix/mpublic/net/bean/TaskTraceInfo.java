package com.taltanix.mpublic.net.bean;

/**
 * Task trace entry of a NiuxinTaskTraceListInfo reply; nothing in this tree reads its fields.
 */
public class TaskTraceInfo {
}
