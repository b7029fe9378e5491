/*
 * Immutable pair of a message id and an unchecked int download status for a file message.
 */
package com.taltanix.mpublic.bean.xmpp.event;

public class UpdateFileMessageDownloadStatusEvent {

  public final String mId;

  public final int downloadStatus;

  public UpdateFileMessageDownloadStatusEvent(String mId, int downloadStatus) {
    this.mId = mId;
    this.downloadStatus = downloadStatus;
  }
}
