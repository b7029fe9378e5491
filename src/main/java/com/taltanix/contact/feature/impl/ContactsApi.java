/*
 * Contacts service that other modules reach through IContactsApi, looked up by the ARouter path
 * Api.API_CONTACTS. It keeps no fields. Its methods pass their arguments to the contact, group,
 * head picture, organization, local contact and address book singletons, or to ContactNetwork, and
 * return what those give back. Reads use whatever data those managers hold, so init(true) or a
 * refresh must fill them first. Methods marked NoCache go straight to the network and return their
 * results through a listener.
 */
package com.taltanix.contact.feature.impl;

import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.RemoteException;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.taltanix.base.net.base.OnRequestResultListener;
import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.contact.feature.ContactFeatureApplication;
import com.taltanix.contact.feature.manager.AddressBookUpdater;
import com.taltanix.contact.feature.manager.AppContactManager;
import com.taltanix.contact.feature.manager.ContactDataManager;
import com.taltanix.contact.feature.manager.GroupStore;
import com.taltanix.contact.feature.manager.HeadPictureManager;
import com.taltanix.contact.feature.manager.LocalContactManager;
import com.taltanix.contact.feature.manager.OrganizationManager;
import com.taltanix.contact.feature.display.DisplayNameSummary;
import com.taltanix.mpublic.bean.GroupInfoIfShow;
import com.taltanix.mpublic.bean.OrganizationInfo;
import com.taltanix.mpublic.bean.contact.OnGetContactVersionCallback;
import com.taltanix.mpublic.bean.contact.OrganizationTreeNode;
import com.taltanix.mpublic.net.ContactNetwork;
import com.taltanix.mpublic.net.bean.HeadPictureInfo;
import com.taltanix.mpublic.router.Router;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.mpublic.router.api.IContactsApi;

import java.util.List;
import java.util.Map;

@Route(path = Api.API_CONTACTS)
public class ContactsApi implements IContactsApi
{

    /**
     * Passes all four arguments through to Router unchanged; this class adds no checks.
     */
    @Override
    public void startFragmentContentActivity(String tagIfoFragmentName, String tagIfoContentFragmentName, Bundle bundle, boolean isParentActiviyFinish)
    {
        Router.startFragmentContentActivity(tagIfoFragmentName, tagIfoContentFragmentName, bundle , isParentActiviyFinish);
    }

    @Override
    public void init(Context context)
    {

    }

    /**
     * ContactFeatureApplication calls this with true after login, which loads the data. Calling it
     * with false clears the loaded contact data.
     */
    @Override
    public void init(boolean isOnLine)
    {
        if (isOnLine)
        {
            ContactDataManager.getInstance().loadContactData();
        } else
        {
            ContactDataManager.getInstance().clearContactData();
        }
    }

    @Override
    public List<ContactInfo> getAppContact() {
        return AppContactManager.getInstance().getAppContact();
    }

    /**
     * Looks the contact up by phone number in AppContactManager's in-memory contacts, so it only
     * finds contacts that have already been loaded.
     */
    @Override
    public String getContactId(String phone) {
        return AppContactManager.getInstance().getContactId(phone);
    }

    @Override
    public String getContactName(String id) {
        return AppContactManager.getInstance().getContactName(id);
    }

    @Override
    public ContactInfo getContactByPhone(String phone) {
        return AppContactManager.getInstance().getContact(phone);
    }

    @Override
    public ContactInfo getContactById(String id) {
        return AppContactManager.getInstance().getContactInfo(id);
    }

    @Override
    public boolean isContactExist(String id) {
        return AppContactManager.getInstance().isContactExist(id);
    }

    /**
     * Both special ids come from static fields in ContactFeatureApplication rather than from
     * loaded contact data.
     */
    @Override
    public String getAdminId() {
        return ContactFeatureApplication.ADMIN_ID;
    }

    @Override
    public String getFileAssistantId() {
        return ContactFeatureApplication.FILE_ASSISTANT_ID;
    }

    /**
     * Reads go through ContactDataManager, while setHeadPictureUrl below writes through
     * HeadPictureManager.
     */
    @Override
    public String getHeadPicUrl(String id) {
        return ContactDataManager.getInstance().getHeadPictureUrl(id);
    }

    @Override
    public void setHeadPictureUrl(String id, String url) {
        HeadPictureManager.getInstance().putContactPictureUrl(id,url);
    }

    /**
     * The isFull flag is passed unchanged to GroupStore.refreshGroups, which decides how the given
     * list is merged.
     */
    @Override
    public void setGroupInfo(List<GroupInfoIfShow> groups, boolean isFull) {
        GroupStore.getInstance().refreshGroups(groups,isFull);
    }

    @Override
    public List<String> getGroupMemberHeadPicUrl(String groupId) {
        return GroupStore.getInstance().getGroupContactNames(groupId);
    }

    /**
     * Returns GroupStore's current groups without a network call; use start2UpdateGroup or
     * getGroupInfoWithNoCache for fresh data.
     */
    @Override
    public List<GroupInfoIfShow> getGroupInfo() {
        return GroupStore.getInstance().getGroups();
    }

    @Override
    public GroupInfoIfShow getGroup(String groupId) {
        return GroupStore.getInstance().getGroup(groupId);
    }

    @Override
    public HeadPictureInfo getHeadPictureInfo(String id) {
        return HeadPictureManager.getInstance().getHeadPictureInfo(id);
    }

    @Override
    public ContactInfo getContactInfoByName(String phone) {
        return AppContactManager.getInstance().getContactInfoByName(phone);
    }

    /**
     * Returns the user's own organization as OrganizationManager currently holds it.
     */
    @Override
    public OrganizationInfo getDefaultOrganizationInfo() {
        return OrganizationManager.getInstance().getMyOrganization();
    }

    @Override
    public OrganizationInfo getOrganization(String id) {
        return OrganizationManager.getInstance().getOrganizationInfo(id);
    }

    @Override
    public List<OrganizationInfo> getOrganizationList() {
        return OrganizationManager.getInstance().getOrganizationList();
    }

    /**
     * The caller's Context is needed because the phone's local contacts are read through it. The
     * filter flag is passed through unchanged.
     */
    @Override
    public List<ContactInfo> getLocalContacts(Context context, boolean filter) {
        return LocalContactManager.getInstance().getLocalContacts(context,filter);
    }

    /**
     * Starts a group refresh in AddressBookUpdater; this method itself returns nothing.
     */
    @Override
    public void start2UpdateGroup() {
        AddressBookUpdater.getInstance().updateGroups();
    }

    /**
     * Calls ContactNetwork directly and skips GroupStore, so the result arrives only through the
     * listener and does not update the stored groups here.
     */
    @Override
    public void getGroupInfoWithNoCache(String groupId, OnRequestResultListener onRequestResultListener) {
        ContactNetwork.getInstance().getGroupInfo(onRequestResultListener,groupId);
    }

    @Override
    public void getGroupMemberWithNoCache(String groupId, OnRequestResultListener onRequestResultListener) {
        ContactNetwork.getInstance().getGroupMember(onRequestResultListener,groupId);
    }

    /**
     * Calls a static GroupStore method, unlike the other group operations, which go through
     * GroupStore.getInstance().
     */
    @Override
    public void createGroup(String groupName, List<String> members, OnRequestResultListener onRequestResultListener) {
        GroupStore.createGroup(groupName,members,onRequestResultListener);
    }

    /**
     * Removes the group through GroupStore with no listener, unlike exitGroup below, which reports
     * back through one.
     */
    @Override
    public void removeGroup(String groupId) {
        GroupStore.getInstance().removeGroup(groupId);
    }

    @Override
    public void exitGroup(String groupId, OnRequestResultListener onRequestResultListener) {
        GroupStore.getInstance().exitGroup(groupId,onRequestResultListener);
    }

    @Override
    public void addGroupMembers(String groupId, List<String> members, OnRequestResultListener onRequestResultListener) {
        GroupStore.getInstance().updateGroupMembers(groupId,members,onRequestResultListener);
    }

    /**
     * Builds the suggested group name from the given contact ids with DisplayNameSummary.
     */
    @Override
    public String generalGroupName(List<String> contactsIds) {
        return DisplayNameSummary.buildDisplayNames(contactsIds);
    }

    /**
     * Each of the three refresh methods below calls a different AddressBookUpdater entry point: a
     * background refresh, a version check, and a combined refresh of contacts and organizations.
     */
    @Override
    public void updateAddressBookOnBackstage() {
        AddressBookUpdater.getInstance().refreshAddressBook();
    }

    @Override
    public void updateAddressBookWithNoCache() {
        AddressBookUpdater.getInstance().checkContactVersion();
    }

    @Override
    public void updateContactAndOrganization() {
        AddressBookUpdater.getInstance().updateContactAndOrganization();
    }

    /**
     * Stores the given contact list under the given id in AppContactManager.
     */
    @Override
    public void setContact(String id, List<ContactInfo> appContact) {
        AppContactManager.getInstance().setContanct(id,appContact);
    }

    @Override
    public void setOrganizationList(String id, List<OrganizationInfo> organizations) {
        OrganizationManager.getInstance().saveOrganizationList(id,organizations);
    }

    @Override
    public void startGetHeadPictureList() {
        HeadPictureManager.getInstance().loadHeadPictures();
    }

    /**
     * Looks up matching raw contacts in the phone's address book and returns them as a map from
     * String keys to Integer values.
     */
    @Override
    public Map<String, Integer> getPhoneContactByName(Context context, ContactInfo contact) {
        return LocalContactManager.getInstance().queryRawContact(context,contact);
    }

    /**
     * Any RemoteException or OperationApplicationException from LocalContactManager is passed on
     * to the caller, not handled here.
     */
    @Override
    public void updateContact(Context context, ContactInfo contact, int rawContactId) throws RemoteException, OperationApplicationException {
        LocalContactManager.getInstance().syncPhoneNumbers(context,contact,rawContactId);
    }

    /**
     * Saves the contact into the phone's local address book through LocalContactManager. Failures
     * are thrown the same way as in updateContact.
     */
    @Override
    public void insertContact(Context context, ContactInfo contact) throws RemoteException, OperationApplicationException {
        LocalContactManager.getInstance().saveLocalContact(context,contact);
    }

    @Override
    public List<HeadPictureInfo> getHeadPictureList() {
        return HeadPictureManager.getInstance().getHeadPictures();
    }

    /**
     * Refreshes only the contacts, unlike updateContactAndOrganization, which also refreshes
     * organizations.
     */
    @Override
    public void startRefreshOnlyContacts() {
        AddressBookUpdater.getInstance().updateContacts();
    }

    @Override
    public List<OrganizationTreeNode> getOrganizationTreeNodeList() {
        return OrganizationManager.getInstance().getTreeNodes();
    }

    /**
     * Replaces the organization tree that getOrganizationTreeNodeList returns.
     */
    @Override
    public void setOrganizationTreeNodeList(List<OrganizationTreeNode> treeNods) {
        OrganizationManager.getInstance().setTreeNodes(treeNods);
    }

    /**
     * The contact version is delivered through the callback, not returned by this method.
     */
    @Override
    public void getContactVersionId(OnGetContactVersionCallback callback) {
        AddressBookUpdater.getInstance().getContactVersion(callback);
    }


}
