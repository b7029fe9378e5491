package com.taltanix.base.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 消息分享的消息类型
 * */
@Retention(RetentionPolicy.SOURCE)
public @interface ShareContentType {
}
