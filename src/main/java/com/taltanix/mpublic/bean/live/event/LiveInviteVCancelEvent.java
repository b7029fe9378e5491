package com.taltanix.mpublic.bean.live.event;

import java.io.Serializable;

/**
 * 直播邀请取消事件
 */
public class LiveInviteVCancelEvent implements Serializable {
}
