package com.taltanix.base.utils;

/**
 * 打开文件工具类
 * */
public class OpenFilesUtils {
}
