/*
 * Single callback that receives a list of XChatItemMentionMe results from a query.
 */
package com.taltanix.mpublic.net.listener;

import com.taltanix.mpublic.bean.XChatItemMentionMe;

import java.util.List;

public interface IQueryMentionRecordListener {
    void onQueryMentionRecordResult(List<XChatItemMentionMe> result);
}
