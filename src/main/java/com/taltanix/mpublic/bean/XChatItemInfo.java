/*
 * Chat message record read from a database row and held in public fields for display and sending.
 * fromCursor builds one instance from the cursor's current row, reading every column by name so a
 * missing column fails at once. While reading, it rewrites fileId so its host and port point at
 * the file server taken from SettingManager, keeping the protocol, path and query. Fields with no
 * column, such as upload progress, the time flag, obj and needNotification, keep their defaults.
 */
package com.taltanix.mpublic.bean;

import android.database.Cursor;
import android.text.TextUtils;

import com.taltanix.base.setting.SettingManager;

import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XChatItemInfo {

    /**
     * Used only by fromCursor to log the fileId before rewriting and when rewriting fails.
     */
    private final static Logger LOGGER = LoggerFactory.getLogger(XChatItemInfo.class.getName());
    private static final String TAG = "XChatItemInfo";


    /**
     * 文件上传时的监听器
     */
    public static interface IOnUploadFileListener {
        void onSuccess();

        void onError();

        void onUpdata(int progress);
    }

    /**
     * 数据库行的id
     */
    public long id;
    /**
     * 客户端生成的消息唯一id
     */
    public String mId;

    /**
     * 会话类型 1：单聊，2：集群
     */
    public int cType;

    /**
     * 会话的频道，cType表示会话类型，cId表示会话id
     */
    public String cId;

    /**
     * 单聊的时候代表用户名称，前台可以直接显示，集群的时候代表群名称，前台可以直接显示
     */
    public String cName;

    /**
     * 对方用户系统id,cType=1时有效
     */
    public String rName;

    /**
     * 发送者方id, livechat 创建会议时存放会议号,
     */
    public String sId;

    /**
     * 发送者方的名称
     */
    public String sName;

    /**
     * 2：文字，3：音频，5：文件，6：报警，7：标绘， 9：态势，10：会议，11：地震灾情 14、迅雷下载 15、工单 15001:市中心
     */
    public int mStyle;

    /**
     * 消息的格式根据mStyle不同而不同；
     * 当mStyle=2：content为文字内容；
     * 当mStyle=3：content表示分段录音标签[Zip1:"Base64(key1.gz.rar)md5f6ad6a5fa5140d6952e799d5ba2b61a6"]，录音文件支持自动下载；
     * 当mStyle=5：content表示文件标签[Zip1:"Base64(key1.gz.rar)md5f6ad6a5fa5140d6952e799d5ba2b61a6"]，多媒体文件不会自动下载；
     * 当mStyle=6：content表示文件标签[Bike2IpccAlarm1:"Base64(key1.gz.rar)md5f6ad6a5fa5140d6952e799d5ba2b61a6"]，多媒体文件支持自动下载；
     * 当mStyle=7：content表示文件标签[AMBS4:"Base64(key1.gz.rar)md5f6ad6a5fa5140d6952e799d5ba2b61a6"]，多媒体文件支持自动下载；
     * 当mStyle=15：content表示工单发送的文件，根据prop里面的typeid解析内容;
     */
    public String content;

    /**
     * content的版本号，mStyle>=5的时候有效
     */
    public long fileVersion = 0;

    /**
     * mType=1的消息保存文件，文件的本地路径
     */
    public String path;

    /**
     * 文件的URL路径
     */
    public String fileId;

    /**
     * 文件的缩略图 本地路径
     */
    public String thumbnail;

    /**
     * 数据类型 0：我发送的，1：好友发送，2：其它通知消息,100:时间
     */
    public int mType;

    /**
     * 消息上报类型 2 ：  图片
     *              3 ：  音频
     */
    public int state;

    /**
     * 时间
     */
    public String time;

    /**
     * 当mStyle=3时有效，表示分段录节时间长度
     */
    public String duration;

    /**
     * mktype=1时，表演实体类型，1：无效，2：手机，3：BIKE，7：APC， 8：Robot，9：位置上报，10：标绘，11：态势
     */
    public String serial;

    /**
     * mktype=1消息的经度
     */
    public String longitude;

    /**
     * mktype=1消息的纬度
     */
    public String latitude;

    /**
     * 位置信息
     */
    public String formattedAddress;

    /**
     * 地址名称
     */
    public String address;

    /**
     * 上传文件的进度信息，1~100
     */
    public int uploadProgress;

    /**
     * 是否显示时间
     */
    public boolean isShowTime;

    /**
     * 临时存放live与bike对讲时，创建会议会部分数据
     */
    public Object obj;

    /**
     * 是否需要来消息提醒
     */
    public transient boolean needNotification = true;

    /**
     * live与bike对讲时的会议名字
     */
    public String conferenceName;

    /**
     * live与bike对讲时的会议号
     */
    public String conferenceNumber;

    /**
     * live与bike对讲时的会议密码
     */
    public String conferencePwd;

    /**
     * live与bike对讲时的群组id
     */
    public String groupId;

    /**
     * livechat 对讲时的ucmip
     */
    public String UCMIP;

    /**
     * livechat 对讲时的ucmport
     */
    public int UCMPort;

    /**
     * livechat 对讲时的会议ID
     */
    public String conferenceId;

    public String liveBaseMrl;

    //保存live直播消息时，服务器直播状态
    public int liveStatus;

    public String extContent;//用于用户自定义字段

    public XChatItemInfo() {

    }

    /**
     * Reads the row the cursor is positioned on; it neither moves nor closes the cursor, so the
     * caller must call moveToFirst or moveToNext beforehand and close the cursor afterwards.
     * getColumnIndexOrThrow raises IllegalArgumentException for any absent column, so the query
     * must select all of these columns.
     */
    public static XChatItemInfo fromCursor(Cursor cursor) {
        XChatItemInfo _chatItemInfo = new XChatItemInfo();
        _chatItemInfo.id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        _chatItemInfo.mId = cursor.getString(cursor.getColumnIndexOrThrow("mId"));
        _chatItemInfo.cType = cursor.getInt(cursor.getColumnIndexOrThrow("cType"));
        _chatItemInfo.cId= cursor.getString(cursor.getColumnIndexOrThrow("cId"));
        _chatItemInfo.cName = cursor.getString(cursor.getColumnIndexOrThrow("cName"));
        _chatItemInfo.rName = cursor.getString(cursor.getColumnIndexOrThrow("rName"));

        _chatItemInfo.sId = cursor.getString(cursor.getColumnIndexOrThrow("sId"));
        _chatItemInfo.sName = cursor.getString(cursor.getColumnIndexOrThrow("sName"));
        _chatItemInfo.mStyle = cursor.getInt(cursor.getColumnIndexOrThrow("mStyle"));
        _chatItemInfo.content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
        _chatItemInfo.fileVersion = cursor.getLong(cursor.getColumnIndexOrThrow("fileVersion"));
        _chatItemInfo.path = cursor.getString(cursor.getColumnIndexOrThrow("path"));

        _chatItemInfo.thumbnail = cursor.getString(cursor.getColumnIndexOrThrow("thumbnail"));
        _chatItemInfo.mType = cursor.getInt(cursor.getColumnIndexOrThrow("mType"));
        _chatItemInfo.state = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
        _chatItemInfo.time = cursor.getString(cursor.getColumnIndexOrThrow("time"));

        // fileId is read here so the rewrite below can run before the remaining columns are filled
        // in; the order of reads does not otherwise matter.
        _chatItemInfo.fileId = cursor.getString(cursor.getColumnIndexOrThrow("fileId"));

        // 将文件地址的主机和端口替换为配置的文件服务地址
        if (!TextUtils.isEmpty(_chatItemInfo.fileId)) {
            LOGGER.debug("chat item from cursor, pre transform fileId = " + _chatItemInfo.fileId);
            try {
                // Host and port are fetched again for every row, so a settings change applies to
                // the next row read.
                String host = com.taltanix.base.setting.SettingManager.getInstance().getValue(com.taltanix.base.setting.SettingManager.SettingKey.INFORBUS_IP);
                // parseInt throws NumberFormatException when the port setting is missing or not a
                // number; the catch below then leaves fileId unchanged.
                int port = Integer.parseInt(com.taltanix.base.setting.SettingManager.getInstance().getValue(com.taltanix.base.setting.SettingManager.SettingKey.INFORBUS_FILE_PORT));
                // A configured port of 0 leaves the stored URL untouched.
                if (port != 0) {
                    // Example: a stored http URL on port 8080 with file part /f/x.jpg?v=1 becomes
                    // http on the configured host and port with the same /f/x.jpg?v=1; getFile
                    // keeps path and query, but any #fragment is dropped.
                    URL urltmp = new URL(_chatItemInfo.fileId);
                    _chatItemInfo.fileId = new URL(urltmp.getProtocol(), host, port, urltmp.getFile()).toString();
                }
            } catch (Exception e) {
                LOGGER.error("chat item form cursor, fileId = {} transform failed", _chatItemInfo.fileId);
            }
        }
        _chatItemInfo.duration = cursor.getString(cursor.getColumnIndexOrThrow("duration"));
        _chatItemInfo.serial = cursor.getString(cursor.getColumnIndexOrThrow("serial"));
        _chatItemInfo.longitude= cursor.getString(cursor.getColumnIndexOrThrow("longitude"));
        _chatItemInfo.latitude= cursor.getString(cursor.getColumnIndexOrThrow("latitude"));

        _chatItemInfo.formattedAddress = cursor.getString(cursor.getColumnIndexOrThrow("formattedAddress"));
        _chatItemInfo.address = cursor.getString(cursor.getColumnIndexOrThrow("address"));

        _chatItemInfo.conferenceName = cursor.getString(cursor.getColumnIndexOrThrow("conferenceName"));
        _chatItemInfo.conferenceNumber = cursor.getString(cursor.getColumnIndexOrThrow("conferenceNumber"));
        _chatItemInfo.conferencePwd = cursor.getString(cursor.getColumnIndexOrThrow("conferencePwd"));
        _chatItemInfo.groupId = cursor.getString(cursor.getColumnIndexOrThrow("groupId"));
        _chatItemInfo.UCMIP = cursor.getString(cursor.getColumnIndexOrThrow("UCMIP"));
        // UCMPort is read as an int, so a null column value comes back as 0.
        _chatItemInfo.UCMPort = cursor.getInt(cursor.getColumnIndexOrThrow("UCMPort"));
        _chatItemInfo.conferenceId = cursor.getString(cursor.getColumnIndexOrThrow("conferenceId"));
        _chatItemInfo.liveBaseMrl = cursor.getString(cursor.getColumnIndexOrThrow("liveBaseMrl"));
        _chatItemInfo.liveStatus = cursor.getInt(cursor.getColumnIndexOrThrow("liveStatus"));
        _chatItemInfo.extContent = cursor.getString(cursor.getColumnIndexOrThrow("extContent"));
        // needNotification stays true and uploadProgress, isShowTime and obj keep their defaults,
        // since the cursor has no columns for them.
        return _chatItemInfo;
    }

}
