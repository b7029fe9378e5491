/*
 * Defines storage paths as constants under the external storage root, resolved once when the class
 * initializes. Each public directory joins the root with a fixed folder name and no trailing
 * separator, except cacheHeadPictureDir, which ends with a slash. Initialization also calls
 * Utils.getApp() for the package-specific path, so the first use of any constant needs that helper
 * to have an application.
 */
package com.taltanix.base.utils;

import android.os.Environment;

import com.blankj.utilcode.util.Utils;

/**
 * 工程常量
 */
public class Constans {
    private static final String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * 图片保存路径
     */
    public static final String imageDir = storageRoot + "/image";
    /**
     * 视频保存路径
     */
    public static final String videoDir = storageRoot + "/video";
    /**
     * 上传视频保存路径
     */
    public static final String videoUploadDir = storageRoot + "/videoUpload";
    /**
     * 音频保存路径
     */
    public static final String audioDir = storageRoot + "/audio";
    /**
     * 文件保存路径
     */
    public static final String fileDir = storageRoot + "/file";
    /**
     * 多媒体文件保存路径
     */
    public static final String multimediaDir = storageRoot + "/multimedia";
    /**
     * 头像保存路径
     */
    public static final String headPictureDir = storageRoot + "/headpicture";
    /**
     * 版本存储路径
     */
    public static final String ccmVersionDir = storageRoot + "/ccmVersion";
    /**
     * 临时文件路径
     */
    public static final String tempDir = storageRoot + "/temp";

    /**
     * CCM流媒体库日志文件的路径
     */
    final static String ccmLogFile = storageRoot + "/ccmvideo/MIPCNetLib.log";

    /**
     * Ends with a separator, so file names are appended directly.
     */
    public static  final  String cacheHeadPictureDir = storageRoot + "/cacheheadpicture/";
    /**
     * 百度地图离线地图在 SDCard 的存储路径(不同平台有区分)
     */
    private static final String baiduMapDir = Constans.storageRoot + "/BaiduMapSDKNew/";
    private static final String baiduMapExternalDir = Constans.storageRoot + "/Android/data/" + Utils.getApp().getPackageName()
            + "/files/BaiduMapSDKNew/";
}
