package com.taltanix.base.utils;

/**
 * 监听器接口
 * */
public interface OnListenerCallback {
}
