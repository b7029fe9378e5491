package com.taltanix.base.utils;

/**
 * 拍照的处理工具
 * */
public class PhotoUtil {
}
