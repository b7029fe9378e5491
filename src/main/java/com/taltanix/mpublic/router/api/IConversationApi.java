/*
 * Contract for the conversation provider resolved by Api.getApiConversation. It connects to an
 * XMPP server, joins and leaves group rooms, sends and receives chat items, and queries message
 * history, mentions and unread counts. Each send method returns the XChatItemInfo it builds, while
 * history queries deliver results through listener callbacks.
 */
package com.taltanix.mpublic.router.api;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.taltanix.base.net.base.DownloadFileListener;
import com.taltanix.base.setting.VideoRecorderSettingBean;
import com.taltanix.mpublic.bean.XChatItemInfo;
import com.taltanix.mpublic.net.listener.IQueryMentionRecordListener;
import com.taltanix.mpublic.net.listener.IQueryMessageListener;
import com.taltanix.mpublic.net.listener.IQuerySingleMessageListener;
import com.taltanix.mpublic.net.listener.IUnreadMessageCallback;
import com.taltanix.mpublic.net.listener.IXmppMessageReceiverListener;

/**
 * 会话相关
 */
public interface IConversationApi extends IProvider {

    /**
     * Connection details arrive as separate strings, except the password, which is an int.
     * stopConnect ends the connection.
     */
    void startConnect(String account,int password,String resource,String domain,String xmppHost,String xmppPort);

    void quitRoomByGroupId(String groupId);

    /**
     * 订阅指令列表
     */
    void subscribeMsg(int[] msgTypes);

    void setVideoRecorderConfigure(VideoRecorderSettingBean currentConfig);

    /**
     * Returns a boxed Long, so a caller that unboxes it must allow for null.
     */
    Long getMaxFileSize();

    void updateChatItemDownloadStatus( String serial, int status);

    /**
     * 设置指令回调
     */

    void setMessageReceiverCallback(IXmppMessageReceiverListener messageReceiverListener);

    /**
     * Takes the group id as a String, matching quitRoomByGroupId, whereas the send methods take an
     * int groupID.
     */
    void joinRoomByGroupId(String groupId);

    /**
     * 通过主jid获取板块消息
     * @param jid jid
     */
    void getConversationLastMessage(int jid, IQueryMessageListener callBack);

    /**
     * Every send method takes an int groupID and a path string and returns the built chat item
     * synchronously.
     */
    XChatItemInfo sendText(String message, int groupID,String path);

    XChatItemInfo sendLocation(String address, String fullAddress, String location, String picpath, int groupID,String path);

    XChatItemInfo sendImg(String filePath, int groupID,String path,boolean isOriginalPhoto);

    XChatItemInfo sendFile(String filePath,int groupID,String path);

    XChatItemInfo sendVideo(String filePath,int groupID,String path);

    XChatItemInfo sendAudio(String filePath,int groupID,String path);

    XChatItemInfo sendGMeetInviteMsg(String groupId,String account, String message, long startTime, String conferenceNumber, String host, String password,int groupID,String path);

    void getConversationMentionMe(String from,IQueryMentionRecordListener callBack);

    void getMentionMeGroupByConversation(IQueryMentionRecordListener callBack);

    void delFriendMsg(String from);

    void delMsgBySerial(String serialID);

    void delConversationMention(String from);

    void delMentionByMId(String mID);

    void getConversationMessageByTime(String from, String startTime,IQueryMessageListener callBack);

    void getLastMessage(IQuerySingleMessageListener callBack);

    void getConversationMessage(String from, String mID,IQueryMessageListener callBack);

    void setGDeskOnline(boolean online);

    boolean isGDeskOnline();

    void updateChatItemFileId(String mID,String fileId);

    void updateChatItemLocalPath(String mID,String path);

    void updateChatItemExtContent(String mID,String path);

    void stopConnect();

    void getUnreadMessageCount(IUnreadMessageCallback unreadMessageCallback);

    void resetUnreadMessageNumber(int type, String jid);

    /**
     * Unread counts here and in resetUnreadMessageNumber identify a room by type and jid.
     * getUnreadMessageCount answers through a callback instead.
     */
    int getRoomUnreadMessageCount(int type,String jid);

    /**
     * 接收消息需要执行的逻辑
     * @param chatItemInfo
     */
    void incoming(XChatItemInfo chatItemInfo);


    /**
     * Takes a chat item that is already built, unlike the send methods, which build one from raw
     * inputs.
     */
    void sendMessage(XChatItemInfo chatItemInfo);

    /**
     * 请求下载附件，需要执行的方法
     * @param url
     * @param path
     * @param callback
     */
    void startDownload(String url, String path, DownloadFileListener callback);
}
