package com.taltanix.mpublic.bean;

/**
 * Live stream entry of the live replies (NiuxinLiveInfo, NiuxinLiveListInfo); nothing in this tree reads its fields.
 */
public class Live {
}
