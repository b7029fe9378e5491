/*
 * Static navigation helpers over ARouter: each method builds a route path, attaches its arguments
 * as typed extras and navigates, either at once, for a result from an Activity, or by handing back
 * a plain Intent. The Intent-returning and Fragment variants resolve the route first with
 * LogisticsCenter.completion, then copy the destination class and extras into an Intent, so the
 * caller or a Fragment starts it with startActivityForResult itself. getMainActivityPath picks the
 * home screen from the running Application class name. For some modules it opens a fragment host
 * directly and returns null, which startMainActivity then skips. Every method shares the one
 * ARouter instance in router.
 */
package com.taltanix.mpublic.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.mpublic.base.BaseFragment;
import com.taltanix.mpublic.bean.IncidentInfo;
import com.taltanix.mpublic.bean.TaskInfo;
import com.taltanix.mpublic.bean.contact.EnumChooseContactsType;

import java.util.ArrayList;

public class Router {

    /**
     * Fetched once when the class loads; ARouter.getInstance throws if ARouter.init has not run,
     * so initialisation must come before any Router member is first used.
     */
    private static ARouter router = ARouter.getInstance();

    //是否使用新的事件接口
    public static boolean useNewEvent = true;

    //是否使用新的任务和工单接口
    public static boolean useNewWorkOrder = true;


    /**
     * Same login route as the next method but with no extra, while the other one adds
     * NeedWritePermission=false.
     */
    public static void startLoginActivity() {
        router.build("/auth/activity/login").navigation();
    }

    /**
     * 登录页面不需要WRIT_SETTING权限
     */
    public static void startLoginWithoutSystemWritePermission() {
        router.build("/auth/activity/login").withBoolean("NeedWritePermission", false).navigation();
    }

    public static void startAuthConfirmActivity(String authCode, String type) {
        router.build("/auth/activity/confirm")
                .withString("authCode", authCode)
                .withString("type", type)
                .navigation();
    }

    public static void startDialActivity() {
        // The same path that getGPhoneDialPath returns, so the two must change together.
        router.build("/gphone/activity/dial").navigation();
    }

    public static void startAuthUserSettingActivity() {
        router.build("/auth/activity/userSetting").navigation();
    }

    public static void startAuthSecuritySettingActivity() {
        router.build("/auth/activity/securitySetting").navigation();
    }

    public static void startMainActivity(Context context) {
        // A null bundle is passed on and put under the key bundle as it is.
        startMainActivity(context, null);
    }

    public static void startMainActivity(Context context, Bundle bundle) {
        String path = getMainActivityPath(context);
        // A null path means getMainActivityPath has already opened a fragment host, so nothing
        // more is navigated; an empty string is skipped the same way.
        if (!TextUtils.isEmpty(path)) {
            router.build(path).withBundle("bundle", bundle).navigation();
        }
    }

    public static String getMainActivityPath(Context context) {
        // className names the Application class of the running app; the checks below compare it
        // with each module's Application class in order, the first match wins and anything
        // unmatched falls through to /app/activity/main.
        String application = context.getApplicationInfo().className;
        String contacts = "com.taltanix.contact.ContactApplication";
        if (application.equals(contacts)) {
            // The fragment is created through ARouter only to read its class name; the host gets
            // that name in its bundle and builds its own instance, not this one.
            String name = getContactsFragment().getClass().getName();
            startFragmentContentActivity("联系人fragment",name,null,false);
            return null;
        }
        String auth = "com.taltanix.auth.AuthApplication";
        if (application.equals(auth)) {
            return "/auth/activity/none";
        }
        String inter = "com.taltanix.intercom.IntercomApplication";
        if (application.equals(inter)) {
            return "/intercom/activity/intercom";
        }
        String gphone = "com.taltanix.gphone.GPhoneApplication";
        if (application.equals(gphone)) {
            return "/gphone/activity/main";
        }
        String xmpp = "com.taltanix.xmpp.XmppApplication";
        if (application.equals(xmpp)) {
            // Chat and map builds open the conversation host, while the contacts build above opens
            // the content host; all three return null.
            String name = getConversationFragment().getClass().getName();
            startFragmentConversationActivity("聊天fragment", name, null, false);
            return null;
        }
        String emergency = "com.taltanix.emergency.ui.EmergencyApplication";
        // Matched with endsWith rather than equals, so any class name ending in this string also
        // selects the emergency main screen.
        if (application.endsWith(emergency)) {
            return "/emergency/activity/main";
        }
        String live = "com.taltanix.live.LiveApplication";
        if (application.equals(live)) {
            return "/live/activity/main";
        }
        String map = "com.taltanix.map.MapApplication";
        if (application.equals(map)) {
            startFragmentConversationActivity("地图fragment",getMapFragment().getClass().getName(),null,false);
            return null;
        }
        String gmeet = "com.taltanix.gmeet.GMeetApplication";
        if (application.equals(gmeet)) {
            return "/gmeetConference/activity/gmeetStart";
        }
        return "/app/activity/main";
    }

    /**
     * @param id MsgFragment 电子围栏信息清除已读Id
     */
    public static void startMainActivityInMsgFragment(String id, int type) {
        // The id travels as contactId and the type as TYPE, the same keys the chat routes use.
        router.build("/app/activity/Electricity")
                .withString("contactId", id)
                .withInt("TYPE", type)
                .navigation();
    }

    public static void startFragmentContentActivity(String title, String className, Bundle bundle, boolean isNeedTitleBar) {
        // A caller's bundle is reused, so its own entries travel along, but title, className and
        // isNeedTitleBar are overwritten in that same bundle object.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("title", title);
        bundle.putString("className", className);
        bundle.putBoolean("isNeedTitleBar", isNeedTitleBar);
        // The whole bundle goes as one nested extra named bundle, not as top-level extras.
        router.build("/contacts/activity/fragmentContent").withBundle("bundle", bundle).navigation();
    }

    /**
     * 拍照界面
     */
    public static void startPictureActivity(Activity context, int requestCode) {
        // navigation with an Activity and request code starts the screen for result, so the result
        // comes back to that Activity's onActivityResult.
        router.build("/contacts/activity/pictureEdit").navigation(context, requestCode);
    }

    public static void startContactsDetailActivity(String contactId, boolean isLocal) {
        router.build("/contacts/activity/detail")
                .withString("contactId", contactId)
                .withBoolean("LOCAL", isLocal)
                .navigation();
    }

    public static void startSelectOrganizationContactActivity(Activity context, int requestCode, String groupId, ArrayList<String> contactIdsToExclude) {
        // The ids to leave out travel as a string list under CONTACT_ID_EXCLUDE, alongside the
        // group id.
        router.build("/contacts/activity/select")
                .withString("GROUP_ID", groupId)
                .withStringArrayList("CONTACT_ID_EXCLUDE", contactIdsToExclude)
                .navigation(context, requestCode);
    }

    public static void startChooseContactOrGroupActivity(Activity context, int requestCode, int groupOperationKey, String groupOrContactIdKey) {
        router.build("/contacts/activity/choose")
                .withInt("GROUP_OPERATION_KEY", groupOperationKey)
                .withString("GROUP_OR_CONTACT_ID_KEY", groupOrContactIdKey)
                .navigation(context, requestCode);
    }

    public static void startChooseContactOrGroupActivity(Activity context, int requestCode, ArrayList<String> existMemberList) {
        // Starts a hand-built Intent from getChooseContactOrGroupActivityIntent instead of going
        // through ARouter navigation.
        context.startActivityForResult(getChooseContactOrGroupActivityIntent(context, existMemberList), requestCode);
    }

    public static Intent getChooseContactOrGroupActivityIntent(Activity context, ArrayList<String> existMemberList) {
        // GROUP_OPERATION_KEY is -1 here and 2 in getChooseContactActivityIntent; the two builders
        // differ only in that value.
        Postcard postCard = ARouter.getInstance()
                .build("/contacts/activity/choose")
                .withInt("GROUP_OPERATION_KEY", -1)
                .withSerializable("EXIST_MEMBERS_LIST", existMemberList);
        // completion looks the path up in the generated route table and fills in the destination
        // class, which getDestination only returns after this call; an unknown path makes
        // completion throw. The extras set by the with calls sit in the postcard's Bundle and are
        // copied across by putExtras.
        LogisticsCenter.completion(postCard);
        Intent intent = new Intent(context, postCard.getDestination());
        intent.putExtras(postCard.getExtras());
        return intent;
    }

    public static Intent getChooseContactsInChoosenActivityIntent(Activity context, ArrayList<String> existMemberList, ArrayList<ContactInfo> chosenList) {
        // Uses the choosen route rather than choose, and also carries the already chosen
        // ContactInfo list under CHOOSEN_LIST.
        Postcard postCard = ARouter.getInstance()
                .build("/contacts/activity/choosen")
                .withInt("GROUP_OPERATION_KEY", -1)
                .withSerializable("EXIST_MEMBERS_LIST", existMemberList)
                .withSerializable("CHOOSEN_LIST", chosenList);
        LogisticsCenter.completion(postCard);
        Intent intent = new Intent(context, postCard.getDestination());
        intent.putExtras(postCard.getExtras());
        return intent;
    }

    public static void startChooseContactActivity(Activity context, int requestCode, ArrayList<String> existMemberList) {
        context.startActivityForResult(getChooseContactActivityIntent(context, existMemberList), requestCode);
    }

    /**
     * The Activity overload and the Fragment overload both go to the route "choosenInGroup".
     */
    public static void chooseContactsInGroupActivity(Activity activity, int requestCode, String groupId) {
        // The Activity overload lets ARouter start for result, so the result reaches the Activity.
        router.build("/contacts/activity/choosenInGroup")
                .withString("groupId", groupId)
                .navigation(activity, requestCode);
    }

    public static void chooseContactsInGroupActivity(Fragment fragment, int requestCode, String groupId) {
        // Builds the Intent by hand so fragment.startActivityForResult delivers the result to the
        // fragment's own onActivityResult; the fragment must be attached, since getActivity is the
        // Intent's context.
        Postcard build = router.build("/contacts/activity/choosenInGroup")
                .withString("groupId", groupId);
        LogisticsCenter.completion(build);
        Intent intent = new Intent(fragment.getActivity(), build.getDestination());
        intent.putExtras(build.getExtras());
        fragment.startActivityForResult(intent, requestCode);
    }

    public static Intent getChooseContactActivityIntent(Activity context, ArrayList<String> existMemberList) {
        Postcard postCard = ARouter.getInstance()
                .build("/contacts/activity/choose")
                .withInt("GROUP_OPERATION_KEY", 2)
                .withSerializable("EXIST_MEMBERS_LIST", existMemberList);
        LogisticsCenter.completion(postCard);
        Intent intent = new Intent(context, postCard.getDestination());
        intent.putExtras(postCard.getExtras());
        return intent;
    }

    public static void startChooseContactActivityForEle(Activity context, int requestCode) {
        // Opens the organisation contact picker with no extras; only the request code ties the
        // result to the caller.
        router.build("/contacts/activity/selectContactFromOrganization")
                .navigation(context, requestCode);
    }

    public static void startChooseContactAndGroupActivityForEle(Activity context, int requestCode, EnumChooseContactsType... chooseContactsTypes) {
        // The chosen types are ORed into one bit mask; with no types the mask is 0, and naming a
        // type twice changes nothing. For example, types reporting 1 and 4 give 1 | 4 = 5.
        int i = 0;
        for (EnumChooseContactsType type : chooseContactsTypes) {
            i |= type.typeValue();
        }
        router.build("/contacts/activity/selectContactAndGroup")
                .withInt("chooseContactsTypes", i)
                .navigation(context, requestCode);
    }

    /**
     * Fragment variant of the method above: it builds the same mask, adds the existing members
     * under existMembers and starts the Intent from the fragment so the result returns there.
     */
    public static void startChooseContactAndGroupActivityForEle(Fragment fragment, int requestCode, ArrayList<String> existMembers, EnumChooseContactsType... chooseContactsTypes) {
        int i = 0;
        for (EnumChooseContactsType type : chooseContactsTypes) {
            i |= type.typeValue();
        }
        Postcard build = router.build("/contacts/activity/selectContactAndGroup")
                .withInt("chooseContactsTypes", i)
                .withStringArrayList("existMembers", existMembers);
        LogisticsCenter.completion(build);
        Intent intent = new Intent(fragment.getActivity(), build.getDestination());
        intent.putExtras(build.getExtras());
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startChooseGroupActivityForEle(Activity context, ArrayList<String> chosenGroupIds, int requestCode) {
        // The already chosen group ids travel as a string list under chosen_group_ids.
        router.build("/contacts/activity/chooseGroup")
                .withStringArrayList("chosen_group_ids", chosenGroupIds)
                .navigation(context, requestCode);
    }

    public static void startSelectLocationActivityForEle(Activity context, String longitude, String latitude, int requestCode) {
        // Coordinates are passed as strings, not doubles, under longitude and latitude.
        router.build("/map/activity/selectLocation")
                .withString("longitude", longitude)
                .withString("latitude", latitude)
                .navigation(context, requestCode);
    }

    public static void startChooseContactAndGroupActivity(Context context, int requestCode) {
        // context is cast to Activity, so an Application or Service context throws
        // ClassCastException; the request code is sent both as the result code and as an extra
        // named requestCode.
        router.build("/contacts/activity/chooseContactAndGroup")
                .withInt("requestCode", requestCode)
                .navigation(((Activity) context), requestCode);
    }


    public static BaseFragment getFragment(String path, Bundle bundle) {
        // The bundle is nested under bundle, and the result is cast to BaseFragment, so the
        // registered class at path must extend it.
        return (BaseFragment) router.build(path)
                .withBundle("bundle", bundle)
                .navigation();
    }

    /**
     * Same bundle rules as startFragmentContentActivity, but opens the conversation module's host
     * route.
     */
    public static void startFragmentConversationActivity(String title, String className, Bundle bundle, boolean isNeedTitleBar) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("title", title);
        bundle.putString("className", className);
        bundle.putBoolean("isNeedTitleBar", isNeedTitleBar);
        router.build("/conversation/activity/fragmentContent").withBundle("bundle", bundle).navigation();
    }


    public static BaseFragment getContactsFragment() {
        // Like the two methods below, this asks ARouter for the fragment behind a fixed route and
        // casts it, so that class must extend BaseFragment.
        return (BaseFragment) router.build("/contacts/fragment/contacts").navigation();
    }

    public static BaseFragment getConversationFragment() {
        return (BaseFragment) router.build("/conversation/fragment/conversation").navigation();
    }


    public static BaseFragment getMapFragment() {
        return (BaseFragment) router.build("/map/fragment/map").navigation();
    }

    /**
     * 启动内群页面
     */
    public static void startIntercomActivity() {
        router.build("/intercom/activity/intercom").navigation();
    }

    /**
     * 启动锁频界面
     */
    public static void startIntercomLockScreenActivity() {
        // NEW_TASK lets the lock screen start outside an existing task, and EXCLUDE_FROM_RECENTS
        // keeps it out of the recent apps list.
        router.build("/intercom/activity/lockScreen").addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
    }

    /**
     * 启动内群设置界面
     */
    public static void startIntecomSettingActivity() {
        router.build("/intercom/activity/setting").navigation();
    }

    /**
     * 启动短信界面
     */
    public static void startSmsActivity(String phone, String disPlayName) {
        // Only the number and the display name are passed.
        router.build("/phone/activity/sms")
                .withString("phone", phone)
                .withString("disPlayName", disPlayName)
                .navigation();
    }

    /**
     * 启动会议室管理界面
     *
     * @param groupId        会议准备群Id
     */
    public static void startConferenceActivity(String groupId, boolean isComingFirst) {
        // isComingFirst is passed on unchanged under the same name.
        router.build("/phone/activity/conference")
                .withString("groupId", groupId)
                .withBoolean("isComingFirst", isComingFirst)
                .navigation();
    }

    /**
     * 会议室预定界面
     *
     * @param groupId 会议准备群Id
     */
    public static void startConferenceSettingActivity(String groupId) {
        router.build("/phone/activity/conferenceSetting")
                .withString("groupId", groupId)
                .navigation();
    }

    /**
     * 启动聊天界面
     */
    public static void startChatActivity(String contactId, int contactType) {
        // Same route and extras as startChatActivityForResult, which only adds the Activity and
        // request code.
        router.build("/chat/activity/chat")
                .withString("contactId", contactId)
                .withInt("TYPE", contactType)
                .navigation();
    }

    /**
     * 聊天页面打开LiveCamera
     */
    public static void startStartLiveActivity(boolean upload, String st, String title, String baseMrl, String senderUserName) {
        // NEW_TASK is added so this can be started without an Activity task; the st argument
        // travels under the key stream.
        router.build("/chat/activity/startLive")
                .withBoolean("upload", upload)
                .withString("stream", st)
                .withString("title", title)
                .withString("baseMrl", baseMrl)
                .withString("senderUserName", senderUserName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation();
    }

    /**
     * 启动聊天界面并等待返回结果
     */
    public static void startChatActivityForResult(Activity mActivity, String contactId, int contactType, int requestCode) {
        router.build("/chat/activity/chat")
                .withString("contactId", contactId)
                .withInt("TYPE", contactType)
                .navigation(mActivity, requestCode);
    }

    /**
     * 事件列表
     */
    public static void startEventActivity() {
        router.build("/emergency/activity/event").navigation();
    }

    /**
     * 事件列表
     */
    public static void startIncidentActivity() {
        router.build("/emergency/activity/incident").navigation();
    }

    /**
     * 事件详情
     */
    public static void startIncidentDetailActivity(IncidentInfo incidentInfo) {
        // Both overloads open the same detail route: this one passes a whole IncidentInfo as a
        // Parcelable, the other only an id under eventId.
        router.build("/emergency/activity/incident/detail").withParcelable("incidentInfo", incidentInfo).navigation();
    }

    //通过id去到事件详情
    public static void startIncidentDetailActivity(String incidentId) {
        router.build("/emergency/activity/incident/detail").withString("eventId", incidentId).navigation();
    }

    /**
     * 音视频
     */
    public static void startMediaActivity() {
        router.build("/emergency/activity/media").navigation();
    }


    /**
     * 任务列表
     */
    public static void startTaskActivity() {
        router.build("/emergency/activity/task").navigation();
    }

    /**
     * 上传音视频
     */
    public static void startUploadActivity() {
        router.build("/emergency/activity/upload").navigation();
    }

    /**
     * 话题列表
     */
    public static void startTopicListActivity() {
        router.build("/emergency/activity/topic/list").navigation();
    }


    /**
     * 工单列表
     */
    public static void startWorkOrderActivity() {
        router.build("/emergency/activity/workOrder").navigation();
    }

    /**
     * 任务指派列表
     */
    public static void startAssignmentActivity() {
        router.build("/emergency/activity/assignment").navigation();
    }

    /**
     * 工单详情界面
     */
    public static void startWorkOrderDetailActivity(long workOrderId) {
        // The id goes as a long under work_order_id, the same key startAssignmentDetailActivity
        // uses on its own route.
        router.build("/emergency/activity/wordOrderDetail")
                .withLong("work_order_id", workOrderId)
                .navigation();
    }

    /**
     * 任务详情界面
     */
    public static void startAssignmentDetailActivity(long workOrderId) {
        router.build("/emergency/activity/assignmentDetail")
                .withLong("work_order_id", workOrderId)
                .navigation();
    }

    /**
     * 工单细分环节任务详情
     */
    public static void startWorkOrderStepTaskDetailActivity(long parentWorkOrderId, long responsibleWorkOrderId) {
        // Takes both the parent and the responsible work order ids as longs; the assignment
        // variant below uses the same keys on its own route.
        router.build("/emergency/activity/wordOrderStepTaskDetail")
                .withLong("parent_work_order_id", parentWorkOrderId)
                .withLong("responsible_work_order_id", responsibleWorkOrderId)
                .navigation();
    }

    //任务细分环节的任务详情
    public static void startAssignmentStepTaskDetailActivity(long parentWorkOrderId, long responsibleWorkOrderId) {
        router.build("/emergency/activity/assignmentStepTaskDetail")
                .withLong("parent_work_order_id", parentWorkOrderId)
                .withLong("responsible_work_order_id", responsibleWorkOrderId)
                .navigation();
    }


    /**
     * 工单回执详情界面
     */
    public static void startWorkOrderFeedbackDetail(long workOrderId, String feedbackId) {
        // The work order id is a long and the feedback id a string, the same pair the assignment
        // feedback route takes.
        router.build("/emergency/activity/workOrderFeedbackDetail")
                .withLong("work_order_id", workOrderId)
                .withString("feedback_id", feedbackId)
                .navigation();
    }

    public static void startAssignmentFeedbackDetailActivity(long workOrderId, String feedbackId) {
        router.build("/emergency/activity/assignmentFeedbackDetail")
                .withLong("work_order_id", workOrderId)
                .withString("feedback_id", feedbackId)
                .navigation();
    }

    //////////////////////////////////////////////////////////////////
    ////////////////////////////直播模块//////////////////////////////
    /////////////////////////////////////////////////////////////////
    public static void startLiveMainActivity() {
        router.build("/live/activity/live").navigation();
    }

    public static String getGPhoneDialPath() {
        // Returns the route string without navigating, for callers that build their own postcard.
        return "/gphone/activity/dial";
    }

    public static void startLiveCameraActivity(boolean upload, String stream, String title, String baseMrl) {
        // Carries the same stream, title, baseMrl and upload values as startStartLiveActivity, but
        // on the live module's camera route and without NEW_TASK.
        router.build("/live/activity/liveCamera")
                .withBoolean("upload", upload)
                .withString("stream", stream)
                .withString("title", title)
                .withString("baseMrl", baseMrl)
                .navigation();
    }

    public static void startLiveMonitorActivity() {
        router.build("/live/activity/monitor").navigation();
    }

    public static void startLivePlayActivity(String stream, String title, String baseMrl, int playMode, String contactId) {
        // The baseMrl argument travels under the key url.
        router.build("/live/activity/livePlay")
                .withString("stream", stream)
                .withString("url", baseMrl)
                .withString("title", title)
                .withInt("playMode", playMode)
                .withString("contactId", contactId)
                .navigation();
    }

    public static void startMonitorPlayActivity(String title, String baseMrl, int playMode) {
        router.build("/live/activity/livePlay")
                .withString("st", title)
                .withString("url", baseMrl)
                .withInt("play_mode", playMode)
                .navigation();
    }

    public static void startLiveChooseGroupActivity(Activity context, int requestCode) {
        // Opens the live group picker for result, with no extras.
        router.build("/live/activity/chooseGroup")
                .navigation(context, requestCode);
    }


    //////////////////////////////////////////////////////////////////
    ////////////////////////////位置模块//////////////////////////////
    /////////////////////////////////////////////////////////////////
    public static void startMapDetailActivity(double latitude, double longitude, String address) {
        // Coordinates go as doubles here, unlike the string pair used by
        // startSelectLocationActivityForEle.
        router.build("/map/activity/detail")
                .withDouble("latitude", latitude)
                .withDouble("longitude", longitude)
                .withString("address", address)
                .navigation();
    }

    public static void startAudioConferenceControlActivity(String conferenceId, String conferenceName) {
        router.build("/audioConference/activity/control")
                .withString("conferenceId", conferenceId)
                .withString("groupId", conferenceName)
                .navigation();
    }

    public static void startVideoConferenceControlActivity(String groupId, boolean isComingfirst) {
        // isComingfirst is sent under the key canStart.
        router.build("/videoConference/activity/control")
                .withString("groupId", groupId)
                .withBoolean("canStart", isComingfirst)
                .navigation();
    }

    public static void startVideoMeetingControlActivity(String groupId, boolean isComingfirst) {
        // The plural controls route, separate from the control route above; the id goes under
        // meetingId instead of groupId.
        router.build("/videoConference/activity/controls") //自由会议
                .withString("meetingId", groupId)
                .withBoolean("canStart", isComingfirst)
                .navigation();
    }

    public static void startVideoMeetingCreateActivity(String invitUserName, String outGroupNum, String inGroupName) {
        // The three arguments are sent as member, memberId and meetingName.
        router.build("/videoConference/activity/start") //自由会议
                .withString("member", invitUserName)
                .withString("memberId", outGroupNum)
                .withString("meetingName", inGroupName)
                .navigation();
    }

    public static void startVideoConferenceGMeetActivity(String roomName, String nickName) {
        router.build("/gmeetConference/activity/gmeetStart").withString("roomName", roomName)
                .withString("groupId", nickName)
                .navigation();
    }

    public static void startVideoConferenceSettingActivity() {
        router.build("/video/conference/setting").navigation();
    }

    public static void startUpdateMapFromServerActivity() {
        router.build("/map/activity/update").navigation();
    }

    public static void startSendLocationActivity(Activity mActivity, int requestCode) {
        // Opens the location sender for result, so the chosen place returns to mActivity.
        router.build("/map/activity/send")
                .navigation(mActivity, requestCode);
    }

    public static void startEmergencyTaskDetailActivity(TaskInfo taskInfo) {
        // Shares the taskInfo key with startEmergencyTaskDetailNewActivity, which opens the
        // detailNew route instead.
        router.build("/emergency/activity/task/detail")
                .withParcelable("taskInfo", taskInfo)
                .navigation();
    }

    //启动任务详情新页面
    public static void startEmergencyTaskDetailNewActivity(TaskInfo taskInfo) {
        router.build("/emergency/activity/task/detailNew")
                .withParcelable("taskInfo", taskInfo)
                .navigation();
    }

    //启动模板列表界面
    public static void startEmergencyAnnouncementListActivity(int announcementType) {
        router.build("/emergency/activity/announcement")
                .withInt("announcement_type", announcementType)
                .navigation();
    }

    //启动模板详情界面
    public static void startEmergencyAnnouncementDetailActivity(long announcementId, int announcementType) {
        // The template id is a long and its type an int, the type under the same key the list
        // screen uses.
        router.build("/emergency/activity/announcementDetail")
                .withLong("announcement_id", announcementId)
                .withInt("announcement_type", announcementType)
                .navigation();
    }

    //启动群消息显示详情界面
    public static void startEmergencyGroupNoticeDetailActivity(long groupNoticeId) {
        router.build("/chat/activity/groupNoticeDetail")
                .withLong("group_notice_id", groupNoticeId).navigation();
    }

    //启动H5页面
    public static void startH5WebView(String webUrl) {
        router.build("/h5/activity/webview")
                .withString("web_url", webUrl).navigation();
    }

    public static void startChooseContactAndGroupActivityAuto(Context context, int requestCode, EnumChooseContactsType... chooseContactsTypes) {
        // Hands on only the context and request code to startChooseContactAndGroupActivity, so the
        // same Activity cast applies.
        startChooseContactAndGroupActivity(context, requestCode);
    }

    public static void startH5WebView(String webUrl, String content) {
        // Same web view route as the one-argument overload, with the extra content added under
        // extend.
        router.build("/h5/activity/webview")
                .withString("web_url", webUrl)
                .withString("extend", content)
                .navigation();
    }
}
