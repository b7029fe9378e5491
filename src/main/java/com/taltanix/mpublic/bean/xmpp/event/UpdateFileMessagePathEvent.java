/*
 * Immutable pair of a file message id and its path string.
 */
package com.taltanix.mpublic.bean.xmpp.event;

public class UpdateFileMessagePathEvent {
  public final String mId;
  public final String path;

  public UpdateFileMessagePathEvent(String mId, String path) {
    this.mId = mId;
    this.path = path;
  }
}
