package com.taltanix.mpublic.bean;

/**
 * Task entry as the server returns it in a NiuxinAsLocalTaskInfo reply; nothing in this tree reads its fields.
 */
public class AsLocalTaskInfo {
}
