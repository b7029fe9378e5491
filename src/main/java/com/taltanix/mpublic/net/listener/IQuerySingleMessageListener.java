/*
 * Single callback that receives one XChatItemInfo from a query.
 */
package com.taltanix.mpublic.net.listener;

import com.taltanix.mpublic.bean.XChatItemInfo;

public interface IQuerySingleMessageListener {
    void onQuerySingleMessageResult(XChatItemInfo result);
}
