/*
 * Group notice contract from Api.getApiGroupNotice. List, detail and confirm requests all answer
 * through OnRequestResultListener.
 */
package com.taltanix.mpublic.router.api;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.taltanix.base.net.base.OnRequestResultListener;

public interface IGroupNoticeApi extends IProvider {

    /**
     * Pages by count and pageIndex and filters by type within one groupId.
     */
    void getGroupNoticeList(String groupId, int count, int pageIndex,int type, OnRequestResultListener onRequestResultListener);

    void getGroupNoticeDetails(long noticeId, OnRequestResultListener onRequestResultListener);

    void confirmGroupNotice(long noticeId, OnRequestResultListener onRequestResultListener);
}
