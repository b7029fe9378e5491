package com.taltanix.base.utils;

/**
 * 运行时权限工具类
 * */
public class PermissionUtil {
}
