/*
 * Immutable pair of a message id and its remote URL, set once by the constructor.
 */
package com.taltanix.mpublic.bean.xmpp.event;

/**
 * 更新文件消息的FileId.
 */
public class UpdateFileMessageFileIdEvent {

  public final String mId;
  public final String remoteUrl;

  public UpdateFileMessageFileIdEvent(String mId, String remoteUrl) {
    this.mId = mId;
    this.remoteUrl = remoteUrl;
  }

}
