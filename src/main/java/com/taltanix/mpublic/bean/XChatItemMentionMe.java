package com.taltanix.mpublic.bean;

/**
 * Chat record that mentions the current user, as handed to IQueryMentionRecordListener; nothing in this tree reads its fields.
 */
public class XChatItemMentionMe {
}
