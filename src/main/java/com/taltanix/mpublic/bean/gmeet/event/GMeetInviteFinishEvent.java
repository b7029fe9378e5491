package com.taltanix.mpublic.bean.gmeet.event;

import java.io.Serializable;

/**
 * 会议，邀请对话框，关闭（邀请者自己关闭）
 */
public class GMeetInviteFinishEvent implements Serializable {
}
