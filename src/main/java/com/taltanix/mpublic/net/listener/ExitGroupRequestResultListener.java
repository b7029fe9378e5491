/*
 * Wraps another OnRequestResultListener for a leave-group request. When a result arrives with
 * status code 0, it posts a QuitChatRoomEvent on the default EventBus before calling the wrapped
 * listener. Any other result, including null, is only forwarded.
 */
package com.taltanix.mpublic.net.listener;

import com.taltanix.base.net.base.OnRequestResultListener;
import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.mpublic.bean.xmpp.event.QuitChatRoomEvent;
import com.koushikdutta.ion.Response;

import org.greenrobot.eventbus.EventBus;

public class ExitGroupRequestResultListener implements OnRequestResultListener {
    private final OnRequestResultListener onRequestResultListener;
    /**
     * Group id supplied at construction, because the leave result itself is not read for an id.
     */
    private final String groupId;

    public ExitGroupRequestResultListener(OnRequestResultListener onRequestResultListener, String groupId) {
        this.onRequestResultListener = onRequestResultListener;
        this.groupId = groupId;
    }

    @Override
    public void onResult(Response<String> response, NiuxinResultInfo resultInfo) {
        if (resultInfo != null && resultInfo.status.code == 0) {
            EventBus.getDefault().post(new QuitChatRoomEvent(groupId));
        }
        onRequestResultListener.onResult(response, resultInfo);
    }
}
