/*
 * Chat contract from Api.getApiChat, with one call that leaves a group's room.
 */
package com.taltanix.mpublic.router.api;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 退出房间
 */
public interface IChatApi extends IProvider {

    void quitRoom(String groupId);
}
