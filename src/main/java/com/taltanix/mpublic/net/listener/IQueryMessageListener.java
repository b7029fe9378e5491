/*
 * Single callback that receives a list of XChatItemInfo results from a query.
 */
package com.taltanix.mpublic.net.listener;

import com.taltanix.mpublic.bean.XChatItemInfo;

import java.util.List;

public interface IQueryMessageListener {
    void onQueryMessageResult(List<XChatItemInfo> result);
}
