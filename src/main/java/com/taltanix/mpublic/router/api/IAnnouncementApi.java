/*
 * Contract for the announcement provider that Api.getApiAnnouncement resolves. List and detail
 * requests answer asynchronously through OnRequestResultListener. Unread counts and cached lists
 * are synchronous calls keyed by groupId, plus jid for the cache.
 */
package com.taltanix.mpublic.router.api;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.taltanix.base.net.base.OnRequestResultListener;
import com.taltanix.mpublic.bean.announcement.AnnouncementSimple;

import java.util.List;

/**
 * 应急Api
 */
public interface IAnnouncementApi extends IProvider {

    /**
     * 获取通知列表
     * @param groupId 通知id
     * @param page 页码
     */
    void getAnnouncementSimpleList(int groupId,boolean isOneself,long page, int size, OnRequestResultListener onRequestResultListener);

    /**
     * 获得通知详情数据
     */
    void getAnnouncementDetail(long id, OnRequestResultListener onRequestResultListener);

    /**
     *
     * @return 未读通知数量
     */
    int getUnreadAnnouncementCount(int groupId);

    void updateUnreadCount(long num,int groupId);

    /**
     *
     * @param groupId 1公司公告 2应急通知
     * @return 缓存历史数据
     */
    List<AnnouncementSimple> getAnnouncementSimples(String jid,int groupId);

    /**
     * Stores what getAnnouncementSimples later returns for the same jid and groupId pair.
     */
    void setAnnouncementSimples(String jid,List<AnnouncementSimple> simples,int groupId);

    void incomingAnnouncement(int type);
}
