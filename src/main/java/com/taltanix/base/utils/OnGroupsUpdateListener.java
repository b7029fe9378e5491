package com.taltanix.base.utils;

/**
 * 群组更新事件监听
 * */
public interface OnGroupsUpdateListener {
}
