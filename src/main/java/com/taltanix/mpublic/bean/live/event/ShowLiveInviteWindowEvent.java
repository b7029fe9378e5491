package com.taltanix.mpublic.bean.live.event;

import java.io.Serializable;

/**
 * 将直播邀请显示在最前端
 */
public class ShowLiveInviteWindowEvent implements Serializable {
}
