/*
 * Each request becomes a RequestBean holding a verb, a path under API, an optional JSON body, the
 * reply class to parse into and the caller's listener, and NetManager sends it with a
 * RetryEncryptCallback built on that same request. Every public request method except reconnect
 * goes through send; reconnect builds the request itself so it can attach a retry listener first.
 * One lazily created instance is shared, and setServerAddress gives NetManager the context and the
 * AS address that these paths go to.
 */
package com.taltanix.mpublic.net;

import android.content.Context;

import com.taltanix.base.net.base.EnumServer;
import com.taltanix.base.net.base.NetManager;
import com.taltanix.base.net.base.OnRequestResultListener;
import com.taltanix.base.net.base.OnRetryFinishListener;
import com.taltanix.base.net.base.RequestBean;
import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.base.net.callback.RetryEncryptCallback;
import com.taltanix.mpublic.net.bean.NiuxinAppConfigurationInfo;
import com.taltanix.mpublic.net.bean.NiuxinContactListInfo;
import com.taltanix.mpublic.net.bean.NiuxinContactVersion;
import com.taltanix.mpublic.net.bean.NiuxinGroupInfo;
import com.taltanix.mpublic.net.bean.NiuxinGroupListInfo;
import com.taltanix.mpublic.net.bean.NiuxinGroupMemberList;
import com.taltanix.mpublic.net.bean.NiuxinHeadPictureListInfo;
import com.taltanix.mpublic.net.bean.NiuxinImageInfo;
import com.taltanix.mpublic.net.bean.NiuxinOrganizationListInfo;
import com.taltanix.mpublic.net.bean.SipInfoResult;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * The contact, group, account and SIP requests of the modules, sent encrypted through NetManager
 * to the AS server under /nuas/api/v1/. An expired token makes NetManager log in again and resend.
 * Paged lists take a page index from 0 and answer with the x-total-pages and x-page headers.
 */
public class ContactNetwork {

    /**
     * build prefixes every path with this, so "/groups/7" is sent as "/nuas/api/v1/groups/7".
     */
    private static final String API = "/nuas/api/v1";

    private static ContactNetwork instance;

    /**
     * Synchronized so that two threads asking at the same time cannot each create an instance.
     */
    public static synchronized ContactNetwork getInstance() {
        if (instance == null) {
            instance = new ContactNetwork();
        }
        return instance;
    }

    /**
     * Points the AS server at "host:port" and gives NetManager the context it sends with.
     */
    public void setServerAddress(Context context, String hostNamePort) {
        NetManager.getInstance().setContext(context);
        // The address goes into the slot picked by EnumServer.AS.valueOf(), which is the server
        // every request here is sent to.
        NetManager.getInstance().setServerUrl(EnumServer.AS.valueOf(), hostNamePort);
    }

    public void getVersionId(OnRequestResultListener listener) {
        send("GET", "/contacts/version", null, NiuxinContactVersion.class, listener);
    }

    /**
     * page and size go straight into the query string, so page 2 with size 50 gives
     * "/contacts?page=2&size=50".
     */
    public void requestContactList(int page, int size, OnRequestResultListener listener) {
        send("GET", "/contacts?page=" + page + "&size=" + size, null, NiuxinContactListInfo.class, listener);
    }

    public void requestGroupList(int page, int size, OnRequestResultListener listener) {
        send("GET", "/groups?page=" + page + "&size=" + size, null, NiuxinGroupListInfo.class, listener);
    }

    public void requestOrganizationList(int page, int size, OnRequestResultListener listener) {
        send("GET", "/organizations?page=" + page + "&size=" + size, null, NiuxinOrganizationListInfo.class, listener);
    }

    public void getHeadPictureList(int page, int size, OnRequestResultListener listener) {
        send("GET", "/headpictures?page=" + page + "&size=" + size, null, NiuxinHeadPictureListInfo.class, listener);
    }

    public void getHeadPicture(String contactId, OnRequestResultListener listener) {
        // contactId is appended to the path as it is, with no encoding.
        send("GET", "/headpictures/" + contactId, null, NiuxinImageInfo.class, listener);
    }

    public void getGroupInfo(OnRequestResultListener listener, String groupId) {
        send("GET", "/groups/" + groupId, null, NiuxinGroupInfo.class, listener);
    }

    public void getGroupMember(OnRequestResultListener listener, String groupId) {
        send("GET", "/groups/" + groupId + "/members", null, NiuxinGroupMemberList.class, listener);
    }

    /**
     * @param groupInfo the group as JSON: name and contactIds
     */
    public void createGroup(String groupInfo, OnRequestResultListener listener) {
        send("POST", "/groups", groupInfo, NiuxinGroupInfo.class, listener);
    }

    public void updateGroup(String groupId, String groupInfo, OnRequestResultListener listener) {
        send("PUT", "/groups/" + groupId, groupInfo, NiuxinGroupInfo.class, listener);
    }

    public void addGroupMembers(String groupId, String[] contactIds, OnRequestResultListener listener) {
        JsonObject body = new JsonObject();
        // Gson turns the string array into a JSON array, so ids "a" and "b" give the body
        // {"contactIds":["a","b"]}.
        body.add("contactIds", new Gson().toJsonTree(contactIds));
        send("POST", "/groups/" + groupId + "/members", body.toString(), NiuxinResultInfo.class, listener);
    }

    public void exitGroup(String groupId, String memberId, OnRequestResultListener listener) {
        // The member is removed by the path alone; the request has no body.
        send("DELETE", "/groups/" + groupId + "/members/" + memberId, null, NiuxinResultInfo.class, listener);
    }

    public void getAppConfiguration(OnRequestResultListener listener) {
        send("GET", "/app/configuration", null, NiuxinAppConfigurationInfo.class, listener);
    }

    public void getSipInfo(OnRequestResultListener listener) {
        // The reply is parsed into SipInfoResult.
        send("GET", "/sip/account", null, SipInfoResult.class, listener);
    }

    /**
     * Asks the server to call both numbers and join them.
     */
    public void requestCall(String callerNumber, String calleeNumber, OnRequestResultListener listener) {
        JsonObject body = new JsonObject();
        body.addProperty("caller", callerNumber);
        body.addProperty("callee", calleeNumber);
        // The body looks like {"caller":"...","callee":"..."}, with both numbers passed through
        // unchanged.
        send("POST", "/calls", body.toString(), NiuxinResultInfo.class, listener);
    }

    /**
     * Sends a verification code to the phone of the account with this user name or phone number;
     * the reply's data.phoneMantissa tells which phone got it.
     */
    public void sendVerificationCode(String account, OnRequestResultListener listener) {
        JsonObject body = new JsonObject();
        body.addProperty("account", account);
        send("POST", "/verification/code", body.toString(), NiuxinResultInfo.class, listener);
    }

    public void resetPassword(String account, String code, String newPassword, OnRequestResultListener listener) {
        JsonObject body = new JsonObject();
        body.addProperty("account", account);
        body.addProperty("code", code);
        body.addProperty("password", newPassword);
        // The account, the code it received and the new password all travel in one PUT.
        send("PUT", "/password/reset", body.toString(), NiuxinResultInfo.class, listener);
    }

    public void changePassword(String oldPassword, String newPassword, OnRequestResultListener listener) {
        JsonObject body = new JsonObject();
        body.addProperty("oldPassword", oldPassword);
        body.addProperty("newPassword", newPassword);
        // Both the old and the new password go in the body of a single PUT.
        send("PUT", "/password", body.toString(), NiuxinResultInfo.class, listener);
    }

    /**
     * Checks the session; a session that is no longer valid is logged in again and checked once
     * more, and retryListener hears of that retry.
     */
    public void reconnect(OnRequestResultListener listener, OnRetryFinishListener retryListener) {
        RequestBean request = build("GET", "/sessions", null, NiuxinResultInfo.class, listener);
        // This is why build is used here instead of send: the retry listener must be on the
        // request before it is handed to NetManager.
        request.setOnRetryFinishListener(retryListener);
        NetManager.getInstance().sendEncryptedMessage(request, new RetryEncryptCallback(request));
    }

    private void send(String method, String path, String json, Class<? extends NiuxinResultInfo> resultClass,
                      OnRequestResultListener listener) {
        RequestBean request = build(method, path, json, resultClass, listener);
        // The callback is given the same request object that is being sent.
        NetManager.getInstance().sendEncryptedMessage(request, new RetryEncryptCallback(request));
    }

    private RequestBean build(String method, String path, String json, Class<? extends NiuxinResultInfo> resultClass,
                              OnRequestResultListener listener) {
        RequestBean request = new RequestBean();
        request.setMethod(method);
        // GET and DELETE calls pass null here, so those requests carry no body.
        request.setBody(json);
        request.setPath(API + path);
        request.setResultClass(resultClass);
        request.setListener(listener);
        return request;
    }
}
