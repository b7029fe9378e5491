/*
 * Wraps another OnRequestResultListener for a group-creation request. When a result arrives with
 * status code 0, it posts a JoinChatRoomEvent on the default EventBus before handing the response
 * to the wrapped listener. Every other result, including a null one, is forwarded with no event.
 */
package com.taltanix.mpublic.net.listener;

import com.taltanix.base.net.base.OnRequestResultListener;
import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.mpublic.bean.xmpp.event.JoinChatRoomEvent;
import com.taltanix.mpublic.net.bean.NiuxinGroupInfo;
import com.koushikdutta.ion.Response;

import org.greenrobot.eventbus.EventBus;

public class CreateGroupRequestResultListener implements OnRequestResultListener {
    private OnRequestResultListener onRequestResultListener;

    public CreateGroupRequestResultListener(OnRequestResultListener onRequestResultListener) {
        this.onRequestResultListener = onRequestResultListener;
    }

    @Override
    public void onResult(Response<String> response, NiuxinResultInfo resultInfo) {
        if (resultInfo != null && resultInfo.status.code == 0) {
            // A successful result must be a NiuxinGroupInfo with non-null data, since its id is
            // read to build the join event.
            NiuxinGroupInfo info = (NiuxinGroupInfo) resultInfo;
            EventBus.getDefault().post(new JoinChatRoomEvent(info.data.id));
        }
        onRequestResultListener.onResult(response, resultInfo);
    }
}
