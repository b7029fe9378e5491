package com.github.liweijie.wechatgroupavatar.domain;

import android.graphics.Bitmap;

/** Stand-in for the WeChat-style group avatar library's result (not served): the composed picture. */
public class GroupAvatar {
    private final Bitmap bitmap;

    public GroupAvatar(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
