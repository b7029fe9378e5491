package com.taltanix.base.utils;

/**
 * 通讯录更新事件监听
 * */
public interface OnContactsUpdateListener {
}
