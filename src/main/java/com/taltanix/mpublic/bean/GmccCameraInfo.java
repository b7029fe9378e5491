package com.taltanix.mpublic.bean;

/**
 * Details of one camera, the data of a NiuxinGmccCamera reply; nothing in this tree reads its fields.
 */
public class GmccCameraInfo {
}
