/*
 * Serializable, immutable send result pairing message id mId with code, compared against
 * SEND_MSG_SUCCESS (0) or SEND_MSG_FAIL (-1).
 */
package com.taltanix.mpublic.bean.xmpp.event;

import java.io.Serializable;

public class SendMessageCallback implements Serializable {
  public static final int SEND_MSG_SUCCESS = 0;
  public static final int SEND_MSG_FAIL = -1;
  public final int code;
  public final String mId;

  public SendMessageCallback(int code, String mId) {
    this.code = code;
    this.mId = mId;
  }
}
