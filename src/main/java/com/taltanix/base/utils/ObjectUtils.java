package com.taltanix.base.utils;

/**
 * Object相关操作的工具类
 * */
public class ObjectUtils {
}
