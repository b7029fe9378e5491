/*
 * Declares a class whose only member is an empty static nested Builder.
 */
package com.taltanix.base.utils;

/**
 * 消息分享的工具类
 * */
public class ShareUtil {

    public static class Builder{
    }
}
