/*
 * Holds a public file prefix and private data-file names, each starting with a slash.
 */
package com.taltanix.base.utils;

public class DataUtils {
    public static String filePrefix = "vmp";
    /**
     * 全国概览数据保存文件格式
     */
    private static String overviewDataFile = "/quanguogailue.dat";
    /**
     * 北京市 131 市控
     */
    private static String beijingDataFile = "/beijing_131.dat";
}
