package com.taltanix.mpublic.bean;

/**
 * File entry, the data of a NiuxinSsFileInfo reply; nothing in this tree reads its fields.
 */
public class SsFileInfo {
}
