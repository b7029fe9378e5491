package com.taltanix.mpublic.listener;

/**
 * 标记对象
 * 无实际操作
 */
public interface Marker {
}
