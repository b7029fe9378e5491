/*
 * Pairs a group notice id with a deleted flag; constructor order is id, then flag.
 */
package com.taltanix.mpublic.bean.xmpp.event;

public class UpdateGroupNoticeDeleteStatusEvent {

  public boolean deleted;
  public long groupNoticeId;

  public UpdateGroupNoticeDeleteStatusEvent(long groupNoticeId, boolean deleted) {
    this.groupNoticeId = groupNoticeId;
    this.deleted = deleted;
  }
}
