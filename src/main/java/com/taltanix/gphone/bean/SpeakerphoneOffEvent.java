package com.taltanix.gphone.bean;

/**
 * 免提关闭 事件
 */
public class SpeakerphoneOffEvent {
}
