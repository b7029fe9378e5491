package com.taltanix.mpublic.bean.gmeet.event;

import java.io.Serializable;

/**
 * 会议邀请取消事件
 */
public class GMeetInviteCancelEvent implements Serializable {
}
