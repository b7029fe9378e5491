/*
 * Contract for the contacts provider resolved by Api.getApiContacts. It covers app contacts, the
 * device address book, organizations, groups and head pictures. Most members are synchronous reads
 * and writes. Organization and contact lists are stored together with a version string. Group
 * creation, member changes and no-cache group lookups report through OnRequestResultListener.
 */
package com.taltanix.mpublic.router.api;

import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.RemoteException;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.taltanix.base.net.base.OnRequestResultListener;
import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.mpublic.bean.GroupInfoIfShow;
import com.taltanix.mpublic.bean.OrganizationInfo;
import com.taltanix.mpublic.bean.contact.OnGetContactVersionCallback;
import com.taltanix.mpublic.bean.contact.OrganizationTreeNode;
import com.taltanix.mpublic.net.bean.HeadPictureInfo;

import java.util.List;
import java.util.Map;

public interface IContactsApi extends IProvider {

    /**
     * The flag says whether data is synced during initialisation.
     */
    void init(boolean isSyncData);

    void getContactVersionId(OnGetContactVersionCallback onGetContactVersionCallback);

    /**
     * Returns the app's own contacts. By contrast, getLocalContacts reads the system address book
     * and can watch it for changes.
     */
    List<ContactInfo> getAppContact();

    //获取系统联系人
    List<ContactInfo> getLocalContacts(Context context, boolean needWatchChange);

    //获取系统联系人，单一号码

    Map<String, Integer> getPhoneContactByName(Context context,ContactInfo contactInfo);

    //新增联系人到系统通讯录

    void insertContact(Context context, ContactInfo contactInfo) throws RemoteException, OperationApplicationException;

    //更新系统联系人到系统通讯录

    void updateContact(Context context, ContactInfo contactInfo,int id) throws RemoteException, OperationApplicationException;

    List<OrganizationInfo> getOrganizationList();

    OrganizationInfo getDefaultOrganizationInfo();

    /**
     * Takes the list together with a version string; setContact uses the same version-plus-list
     * shape.
     */
    void setOrganizationList(String version, List<OrganizationInfo> organizationList);

    List<String> getGroupMemberHeadPicUrl(String groupId);

    /**
     * Maps a phone number to the id string that getContactById and getContactName accept.
     */
    String getContactId(String phoneNumber);

    ContactInfo getContactById(String contactId);

    String getContactName(String id);

    ContactInfo getContactInfoByName(String name);

    ContactInfo getContactByPhone(String phoneNumber);

    String getFileAssistantId();

    String getAdminId();

    List<GroupInfoIfShow> getGroupInfo();

    GroupInfoIfShow getGroup(String groupId);

    void removeGroup(String groupId);

    /**
     * Feeds the group list that getGroupInfo and getGroup read. cleanOld governs what happens to
     * entries already held.
     */
    void setGroupInfo(List<GroupInfoIfShow> groupInfoIfShows, boolean cleanOld);

    void start2UpdateGroup();

    void setContact(String version, List<ContactInfo> contacts);

    boolean isContactExist(String staffId);

    /**
     * createGroup, addGroupMembers and exitGroup all report asynchronously through
     * OnRequestResultListener.
     */
    void createGroup(String groupName, List<String> selectIdList,OnRequestResultListener onRequestResultListener);

    void addGroupMembers(String groupId,List<String> selectIdList,OnRequestResultListener onRequestResultListener);

    void exitGroup(String groupId,OnRequestResultListener onRequestResultListener);

    List<OrganizationTreeNode> getOrganizationTreeNodeList();

    void setOrganizationTreeNodeList(List<OrganizationTreeNode> organizationTreeNodeList);

    void updateContactAndOrganization();

    void startRefreshOnlyContacts();

    void getGroupMemberWithNoCache(String groupId, OnRequestResultListener onRequestResultListener);

    void getGroupInfoWithNoCache(String groupId, OnRequestResultListener onRequestResultListener);

    String generalGroupName(List<String> roomMemberIds);

    void startFragmentContentActivity(String fragmentTitle, String fragmentTag, Bundle bundle, boolean isOnForegroundFroward);

    void startGetHeadPictureList();

    /**
     * Head picture data is keyed by phone number here and in getHeadPictureInfo and
     * setHeadPictureUrl.
     */
    String getHeadPicUrl(String phoneNumber);

    HeadPictureInfo getHeadPictureInfo(String phoneNumber);

    void setHeadPictureUrl(String phoneNumber,String headPicUrl);

    List<HeadPictureInfo> getHeadPictureList();

    void updateAddressBookOnBackstage();

    void updateAddressBookWithNoCache();

    OrganizationInfo getOrganization(String organizationId);

}
