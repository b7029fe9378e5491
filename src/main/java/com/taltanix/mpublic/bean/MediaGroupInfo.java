package com.taltanix.mpublic.bean;

/**
 * Media group, the data of a NiuxinMediaGroupInfo reply; nothing in this tree reads its fields.
 */
public class MediaGroupInfo {
}
