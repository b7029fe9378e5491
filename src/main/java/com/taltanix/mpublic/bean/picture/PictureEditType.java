package com.taltanix.mpublic.bean.picture;

/**
 * 图片编辑类型
 */
public class PictureEditType {

    /*** 查看大图标识 */
    public static final int RES_LOOK_PICTURE = 990;

    /**
     * 使用相机获取图标识
     */
    public static final int RES_USE_CAMERA = 991;

    /**
     * 使用相册选取取图标识
     */
    public static final int RES_USE_ALBUM = 992;

    /**
     * 使用裁剪选取取图标识
     */
    public static final int RES_USE_CROP = 993;

    /** 使用内部相册 */
    public static final int RES_USE_INNER = 994;

    /*** 相册最近使用 */
    public static final int RES_USE_RECENT = 995;

}
