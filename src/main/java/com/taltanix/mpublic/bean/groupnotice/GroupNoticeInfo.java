package com.taltanix.mpublic.bean.groupnotice;

/**
 * Group notice, the data of the group notice replies (NiuxinGroupNoticeInfo,
 * NiuxinGroupNoticeListInfo); nothing in this tree reads its fields.
 */
public class GroupNoticeInfo {
}
