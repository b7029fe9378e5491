package com.taltanix.mpublic.bean.live.event;

import java.io.Serializable;

/**
 * 直播，邀请对话框，关闭（邀请者自己关闭）
 */
public class LiveInviteFinishEvent implements Serializable {
}
