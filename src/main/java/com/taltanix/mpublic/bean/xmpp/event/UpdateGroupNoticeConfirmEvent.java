/*
 * Pairs a group notice id with its confirm flag; the constructor takes the id first, unlike the
 * field order.
 */
package com.taltanix.mpublic.bean.xmpp.event;

public class UpdateGroupNoticeConfirmEvent {

  public boolean confirmStatus;
  public long groupNoticeId;

  public UpdateGroupNoticeConfirmEvent(long groupNoticeId, boolean confirmStatus) {
    this.groupNoticeId = groupNoticeId;
    this.confirmStatus = confirmStatus;
  }
}
