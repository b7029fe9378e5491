package com.taltanix.contact.feature.selection;

import com.taltanix.mpublic.net.bean.HeadPictureInfo;

import java.util.List;

/**
 * 头像数据回调
 */
public interface HeadPictureCallback {

    /**
     * 头像数据准备就绪
     *
     * @param pictures 头像数据列表
     */
     void onHeadPicturesReady(List<HeadPictureInfo> pictures);
}
