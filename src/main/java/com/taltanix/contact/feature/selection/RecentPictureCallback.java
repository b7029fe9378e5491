package com.taltanix.contact.feature.selection;

/**
 * 标记接口
 */
public interface RecentPictureCallback {
}
