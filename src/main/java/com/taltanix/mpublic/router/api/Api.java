/*
 * Central lookup for the app's feature modules. Each path constant names a provider registered
 * with ARouter. Each getter builds a route for one path, calls navigation(), and casts the result
 * to the matching interface. ARouter creates each IProvider once and caches it, so repeated getter
 * calls return the same instance along with any state it holds.
 */
package com.taltanix.mpublic.router.api;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.taltanix.base.utils.router.NavLostCallback;

public class Api {
    /**
     * The first segment of each path acts as ARouter's group. Every constant must equal the
     * provider's registered route exactly, including letter case.
     */
    public static final String API_AUTH = "/authSdk/api";
    public static final String API_CONTACTS = "/contactsSdk/api";
    public static final String API_PHONE = "/phoneSdk/api";
    public static final String API_PHONE_UI = "/phoneUi/api";
    public static final String API_AUDIO_CONFERENCE = "/audioConferenceSdk/api";
    public static final String API_AUDIO_CONFERENCE_UI = "/audioConferenceUi/api";
    public static final String API_VIDEO_CONFERENCE = "/videoConferenceSdk/api";
    /**
     * This path ends in an uppercase "Api", so the video conference UI provider must register that
     * exact spelling.
     */
    public static final String API_VIDEO_CONFERENCE_UI = "/videoConferenceUi/Api";

    public static final String API_CHAT = "/chatSdk/api";
    public static final String API_INTERCOM = "/intercomSdk/api";
    public static final String API_LIVE = "/liveSdk/api";
    public static final String API_LIVE_UI = "/liveUi/api";
    public static final String API_GMEET = "/gMeetSdk/api";
    public static final String API_MAP = "/mapSdk/api";
    public static final String API_MAP_UI = "/mapUi/api";

    public static final String API_EMERGENCY = "/emergencySdk/api";
    public static final String API_CONVERSATION = "/conversationSdk/api";
    /**
     * This path also ends in an uppercase "Api", as API_EMERGENCY_GROUP_NOTICE below does, and a
     * lowercase route would not match it.
     */
    public static final String API_EMERGENCY_ANNOUNCEMENT = "/emergencyAnnouncementSdk/Api";
    public static final String API_GARSADEX_VPN = "/garsadexVpnSdk/api";

    /**
     * 应急对讲群发通知接口
     */
    public static final String API_EMERGENCY_GROUP_NOTICE = "/emergencyGroupNoticeSdk/Api";

    /**
     * If the object at API_AUTH does not implement IAuthApi, the cast throws ClassCastException.
     * If no route is found, ARouter returns null and the cast passes it through. Every getter here
     * behaves the same way.
     */
    public static IAuthApi getApiAuth() {
        return (IAuthApi) ARouter.getInstance().build(API_AUTH).navigation();
    }

    public static IContactsApi getApiContacts() {
        return (IContactsApi) ARouter.getInstance().build(API_CONTACTS).navigation();
    }

    public static IMapApi getApiMap() {
        return (IMapApi) ARouter.getInstance().build(API_MAP).navigation();
    }

    public static IMapUiApi getApiMapUi() {
        return (IMapUiApi) ARouter.getInstance().build(API_MAP_UI).navigation();
    }

    public static IPhoneApi getApiPhone() {
        // This overload passes null as the callback.
        return getApiPhone(null);
    }

    public static IPhoneApi getApiPhone(NavLostCallback navLostCallback) {
        // Unlike most getters, this one gives navigation the application Context from
        // Utils.getApp() and navLostCallback, so ARouter can report a lost route to that callback.
        return (IPhoneApi) ARouter.getInstance().build(API_PHONE).navigation(Utils.getApp(),navLostCallback);
    }

    public static IPhoneUiApi getApPhoneUi() {
        // This getter supplies the application Context but no callback.
        return (IPhoneUiApi) ARouter.getInstance().build(API_PHONE_UI).navigation(Utils.getApp());
    }

    public static IChatApi getApiChat() {
        return (IChatApi) ARouter.getInstance().build(API_CHAT).navigation();
    }

    public static IIntercomApi getApiIntercom() {
        return (IIntercomApi) ARouter.getInstance().build(API_INTERCOM).navigation();
    }

    public static ILiveApi getApiLive() {
        return (ILiveApi) ARouter.getInstance().build(API_LIVE).navigation();
    }

    public static IGMeetApi getApiGMeet() {
        return (IGMeetApi) ARouter.getInstance().build(API_GMEET).navigation();
    }

    public static IEmergencyApi getApiEmergency() {
        return (IEmergencyApi) ARouter.getInstance().build(API_EMERGENCY).navigation();
    }

    public static IConversationApi getApiConversation() {
        return (IConversationApi) ARouter.getInstance().build(API_CONVERSATION).navigation();
    }

    public static IAudioConferenceUiApi getAudioConferenceUi(){
        return (IAudioConferenceUiApi) ARouter.getInstance().build(API_AUDIO_CONFERENCE_UI).navigation();
    }

    public static IVideoConferenceUiApi getVideoConferenceUi(){
        return (IVideoConferenceUiApi) ARouter.getInstance().build(API_VIDEO_CONFERENCE_UI).navigation();
    }

    public static IAudioConferenceApi getApiAudioConference(){
        return (IAudioConferenceApi) ARouter.getInstance().build(API_AUDIO_CONFERENCE).navigation();
    }

    public static IVideoConferenceApi getApiVideoConference(){
        return (IVideoConferenceApi) ARouter.getInstance().build(API_VIDEO_CONFERENCE).navigation();
    }

    /**
     * 获取应急通知接口实例
     * @return IAnnouncementApi
     */
    public static IAnnouncementApi getApiAnnouncement(){
        return (IAnnouncementApi) ARouter.getInstance().build(API_EMERGENCY_ANNOUNCEMENT).navigation();
    }

    public static IGarsadexVpnApi getApiGarsadexVpn() {
        return (IGarsadexVpnApi) ARouter.getInstance().build(API_GARSADEX_VPN).navigation();
    }

    public static IGroupNoticeApi getApiGroupNotice(){
        return (IGroupNoticeApi) ARouter.getInstance().build(API_EMERGENCY_GROUP_NOTICE).navigation();
    }

}
