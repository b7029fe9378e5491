package com.taltanix.mpublic.bean.gphone.event;

/**
 * IMS history更新事件，在history界面，收到此事件，刷新列表
 */
public class GPhoneHistoryUpdateEvent {
}
