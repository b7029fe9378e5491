package com.github.liweijie.wechatgroupavatar.callback;

import com.github.liweijie.wechatgroupavatar.domain.GroupAvatar;

/** Stand-in for the WeChat-style group avatar library's result callback (not served). */
public interface OnWeChatGroupLoaded {
    void onLoaded(GroupAvatar groupAvatar);

    void onError();
}
