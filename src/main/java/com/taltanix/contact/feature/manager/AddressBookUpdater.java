/*
 * Downloads the address book from the contact service in paged requests, stores contacts, groups
 * and organizations, and reports progress through EventBus events. A flow first fetches a version
 * id and then downloads contacts; in the full refresh, groups and then organizations follow only
 * if contacts succeed, and the contact-and-organization flow goes on to organizations alone. Each
 * flow registers an UpdateTask in updateTasks, and each completion handler calls every registered
 * task in turn and removes the ones whose isAllFinished returns true. Volatile busy flags stop a
 * second run of the same download or flow from starting, and contactVersionId holds the version
 * that fetched contacts and organizations are saved under.
 */
package com.taltanix.contact.feature.manager;

import android.text.TextUtils;
import android.util.Log;

import com.taltanix.base.net.base.OnRequestResultListener;
import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.base.net.CryptoUtil;
import com.taltanix.base.setting.SettingManager;
import com.taltanix.mpublic.bean.GroupInfoIfShow;
import com.taltanix.mpublic.bean.OrganizationInfo;
import com.taltanix.mpublic.bean.contact.OnGetContactVersionCallback;
import com.taltanix.mpublic.bean.contact.event.RefreshAddressBookEvent;
import com.taltanix.mpublic.bean.contact.event.RefreshContactsEvent;
import com.taltanix.mpublic.bean.contact.event.RefreshGroupsEvent;
import com.taltanix.mpublic.bean.contact.event.RefreshOrganizationsEvent;
import com.taltanix.mpublic.constants.ContactConstants;
import com.taltanix.mpublic.net.ContactNetwork;
import com.taltanix.mpublic.net.bean.NiuxinContactListInfo;
import com.taltanix.mpublic.net.bean.NiuxinGroupListInfo;
import com.taltanix.mpublic.net.bean.NiuxinOrganizationListInfo;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.koushikdutta.ion.HeadersResponse;
import com.koushikdutta.ion.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Description: 更新地址簿内联系人、组织、群组
 */
public class AddressBookUpdater {
    /**
     * Created lazily by getInstance; it is volatile so that the double-checked locking there
     * publishes a fully built object.
     */
    private static volatile AddressBookUpdater instance;
    private static final Logger LOG = LoggerFactory.getLogger(AddressBookUpdater.class);
    private static final String TAG= AddressBookUpdater.class.getName();
    /**
     * These are busy flags, one per download and one per flow. Each start method returns without
     * doing anything while its flag is set, and the completion handlers or resetUpdates clear
     * them.
     */
    private volatile boolean addressBookUpdating = false;
    private volatile boolean organizationUpdating = false;
    private volatile boolean groupUpdating = false;
    private volatile boolean contactUpdating = false;
    private volatile boolean contactAndOrgUpdating = false;
    /**
     * Holds the flows waiting on download results. It is a copy-on-write list, so entries can be
     * added and removed while a completion loop is reading it.
     */
    private List<UpdateTask> updateTasks = new CopyOnWriteArrayList<>();
    /**
     * Version id of the flow started most recently. The contact and organization listeners save
     * their results under it, and clearCache resets it to empty.
     */
    private String contactVersionId="";

    private AddressBookUpdater() {}

    public static AddressBookUpdater getInstance() {
        if(instance == null) {
            synchronized (AddressBookUpdater.class) {
                if(instance == null) {
                    instance = new AddressBookUpdater();

                }
            }
        }
        return instance;
    }

    public void refreshAddressBook() {
        checkContactVersion();
    }

    public void checkContactVersion() {
        // A null or empty version id stands for every failure branch in getContactVersion. The
        // refresh then ends with a failed RefreshAddressBookEvent and nothing is downloaded.
        getContactVersion(contactVersionId -> {
            if (!TextUtils.isEmpty(contactVersionId)) {
                startUpdateAddressBook(contactVersionId);
            } else {
                EventBus.getDefault().post(new RefreshAddressBookEvent(false));
            }
        });
    }

    /**
     * Description: 更新通讯录，涵盖 人员、组 组织，以人员在拉取成功为先决条件
     * @param versionId 版本号
     */
    private void startUpdateAddressBook(final String versionId) {
        // A second call while a full refresh runs is dropped without posting any event;
        // subscribers still receive the events of the run already in progress.
        if (addressBookUpdating) {
            LOG.debug("update address book is working");
            Log.d(TAG, "startUpdateAddressBookWithNoCache: update address book is working");
            return;
        }
        addressBookUpdating = true;
        // Stored before any download starts, because the contact and organization listeners read
        // it when they save.
        this.contactVersionId = versionId;
        // Chains contacts, then groups, then organizations. RefreshAddressBookEvent is posted from
        // whichever callback finds all three marked done. A failure posts
        // RefreshAddressBookEvent(false) and marks the remaining steps done so that the task can
        // be removed.
        final UpdateTask updateAddressBookHelper = new UpdateTask() {
            @Override
            // onContactUpdateFinished 对应 updateContacts
            public void onContactFinished(boolean success) {
                Log.d(TAG, "finishUpdateContact: " + this);
                setContactUpdated(true);
                // On the success path this returns false, because groups and organizations are
                // still pending, so the event comes later.
                if (isAllFinished()) {
                    EventBus.getDefault().post(new RefreshAddressBookEvent(success));
                }
                //如果人员更新成功，更新群组-触发更新组织
                if (success) {
                    updateGroups();
                } else {
                    //如果人员更新失败则触发整体刷新失败
                    setGroupUpdated(true);
                    // isAllFinished was checked above before these flags were set, so only the
                    // failed event below is posted. The dispatcher's check after this callback
                    // then returns true and drops the task.
                    setOrganizationUpdated(true);
                    EventBus.getDefault().post(new RefreshAddressBookEvent(false));
                }
            }

            @Override
            public void onGroupFinished(boolean success) {
                Log.d(TAG, "finishUpdateGroup: " + this);
                setGroupUpdated(true);
                if (isAllFinished()) {
                    EventBus.getDefault().post(new RefreshAddressBookEvent(success));
                }
                if (success) {
                    // If the organization store already holds this version, the download is
                    // skipped and only this task is told that organizations are done; other
                    // registered tasks get no organization callback.
                    if (versionId.equals(OrganizationManager.getInstance().getVersionId())) {
                        onOrganizationFinished(true);
                    } else {
                        updateOrganizations();
                    }
                } else {
                    setOrganizationUpdated(true);
                    EventBus.getDefault().post(new RefreshAddressBookEvent(false));
                }
            }

            @Override
            public void onOrganizationFinished(boolean success) {
                Log.d(TAG, "finishUpdateOrganization: " + this);
                setOrganizationUpdated(true);
                if (isAllFinished()) {
                    EventBus.getDefault().post(new RefreshAddressBookEvent(success));
                }
            }

            @Override
            public boolean isAllFinished() {
                Log.d(TAG, "isFinishAllOperation: this = " + this + ", isUpdateContact = " + isContactUpdated()
                        + ", isUpdateGroup = " + isGroupUpdated() + "isUpDateOrganization = " + isOrganizationUpdated());
                LOG.debug("isFinishAllOperation: this = " + this + ", isUpdateContact = " + isContactUpdated()
                        + ", isUpdateGroup = " + isGroupUpdated() + ", isUpDateOrganization = " + isOrganizationUpdated());
                // Called inside these callbacks and again by the dispatch loops after each
                // callback, which remove the task from updateTasks once this returns true.
                if (isContactUpdated() && isGroupUpdated() && isOrganizationUpdated()) {
                    addressBookUpdating = false;//恢复必须在更新最完全结束后才能有新的发起流程
                    return true;
                }
                return false;
            }
        };
        Log.d(TAG, "startUpdateAddressBookWithNoCache: thread name = " + Thread.currentThread().getName()
                + ", updateAddressBookHelper = " + updateAddressBookHelper);
        // The task must be registered before the contact step starts, because the completion
        // handlers only reach tasks already in updateTasks.
        updateTasks.add(updateAddressBookHelper);
        // When the contact store already holds this version, the download is skipped. Completion
        // still goes through onContactUpdateFinished, so a RefreshContactsEvent is posted and
        // every registered task is notified, not just this one.
        if (!versionId.equals(AppContactManager.getInstance().getVersionId())) {
            updateContacts();
        } else {
            onContactUpdateFinished(true);
        }
    }

    /**
     * Like checkContactVersion but for contacts and organizations only; a failure at any stage
     * posts RefreshOrganizationsEvent(false).
     */
    public void updateContactAndOrganization() {
        ContactNetwork.getInstance().getVersionId((result, e) -> {
            // The flow goes on only when e is non-null with status code 0, the same success test
            // that getContactVersion uses.
            if (e == null || e.getStatus().code != 0) {
                EventBus.getDefault().post(new RefreshOrganizationsEvent(false));
                return;
            }
            String jsonString = CryptoUtil.decrypt(result.getResult());
            if (jsonString != null) {
                JsonObject jsonObject = (JsonObject) new JsonParser().parse(jsonString);
                if (jsonObject.get("data") != null) {
                    // Expects a body shaped like {"data":{"versionId":"..."}}; a body without
                    // "data" posts a failed result and starts nothing.
                    String versionId = ((JsonObject) jsonObject.get("data")).get("versionId").getAsString();
                    startUpdateContactAndOrganization(versionId);
                    return;
                }
            }
            EventBus.getDefault().post(new RefreshOrganizationsEvent(false));
        });
    }

    private void startUpdateContactAndOrganization(final String versionId) {
        // This flow has its own flag, so it can run alongside a full refresh. If a contact
        // download is already running, updateContacts returns and this task is completed by that
        // download's result.
        if (contactAndOrgUpdating) {
            LOG.debug("update contact and organization is working");
            Log.d(TAG, "startUpdateContactAndOrganization: update contact and organization is working");
            return;
        }
        contactAndOrgUpdating = true;
        this.contactVersionId = versionId;
        // Runs contacts, then organizations. Groups are never requested here, so onGroupFinished
        // only logs, and onOrganizationFinished posts the result directly instead of waiting on
        // isAllFinished.
        final UpdateTask updateAddressBookHelper = new UpdateTask() {
            @Override
            // onContactUpdateFinished 对应 updateContacts
            public void onContactFinished(boolean success) {
                Log.d(TAG, "finishUpdateContact1: " + this);
                setContactUpdated(true);
                if (isAllFinished()) {
                    EventBus.getDefault().post(new RefreshOrganizationsEvent(success));
                }
                //如果人员更新成功，更新组织
                if (success) {
                    updateOrganizations();
                } else {
                    //如果人员更新失败则通知组织刷新失败
                    setOrganizationUpdated(true);
                    // Marking organizations done lets the dispatcher's isAllFinished check remove
                    // this task right after the callback.
                    EventBus.getDefault().post(new RefreshOrganizationsEvent(false));
                }
            }

            @Override
            public void onGroupFinished(boolean success) {
                Log.d(TAG, "finishUpdateGroup1: " + this);
            }

            @Override
            public void onOrganizationFinished(boolean success) {
                Log.d(TAG, "finishUpdateOrganization1: " + this);
                setOrganizationUpdated(true);

                // Cleared here directly, because this callback runs whether the organization
                // download succeeded or failed.
                contactAndOrgUpdating = false;
                EventBus.getDefault().post(new RefreshOrganizationsEvent(success));
            }

            @Override
            public boolean isAllFinished() {
                Log.d(TAG, "isFinishAllOperation1: this = " + this + ", isUpdateContact = " + isContactUpdated()
                        + ", isUpdateGroup = " + isGroupUpdated() + "isUpDateOrganization = " + isOrganizationUpdated());
                LOG.debug("isFinishAllOperation1: this = " + this + ", isUpdateContact = " + isContactUpdated()
                        + ", isUpdateGroup = " + isGroupUpdated() + ", isUpDateOrganization = " + isOrganizationUpdated());
                // Groups are not part of this test; only the contact and organization states
                // decide when this task is complete and removed.
                if (isContactUpdated() && isOrganizationUpdated()) {
                    contactAndOrgUpdating = false;//恢复必须在更新最完全结束后才能有新的发起流程
                    return true;
                }
                return false;
            }
        };
        Log.d(TAG, "startUpdateContactAndOrganization: thread name = " + Thread.currentThread().getName()
                + ", updateAddressBookHelper = " + updateAddressBookHelper);
        updateTasks.add(updateAddressBookHelper);
        // Same shortcut as the full refresh: an already stored contact version reports success to
        // every registered task without downloading.
        if (!versionId.equals(AppContactManager.getInstance().getVersionId())) {
            updateContacts();
        } else {
            onContactUpdateFinished(true);
        }
    }
    /**
     * Handles the end of a group download. It posts RefreshGroupsEvent, frees the group flag and
     * notifies every registered task, whoever called updateGroups, GroupStore.getGroup included.
     */
    private void onGroupUpdateFinished(boolean _success) {
        LOG.debug("update group finish, the success is " + _success);
        EventBus.getDefault().post(new RefreshGroupsEvent(_success));
        groupUpdating = false;
        //如果该次群组更新失败，恢复通讯录更新状态
        if (!_success) {
            // A failed group download also frees the full-refresh flag, since that flow cannot get
            // past groups.
            addressBookUpdating = false;
        }
        // Walks backwards so that removing entry i leaves the indexes still to be visited
        // unchanged.
        for (int i = updateTasks.size() - 1; i >= 0; i--) {
            UpdateTask task = updateTasks.get(i);
            task.onGroupFinished(_success);
            if (task.isAllFinished()) {
                updateTasks.remove(i);
            }
        }
    }

    /**
     * Unlike the organization handler, this one posts RefreshContactsEvent itself. On failure both
     * flow flags are freed, so either flow can be started again.
     */
    private void onContactUpdateFinished(boolean _success) {
        LOG.debug("update contact finish, the success is " + _success);
        EventBus.getDefault().post(new RefreshContactsEvent(_success));
        contactUpdating = false;
        if (!_success) {
            addressBookUpdating = false;//恢复必须在更新最完全结束后才能有新的发起流程
            contactAndOrgUpdating = false;
        }
        // A task's callback may start the next download (groups or organizations) before this loop
        // moves on to the next task.
        for (int i = updateTasks.size() - 1; i >= 0; i--) {
            UpdateTask task = updateTasks.get(i);
            task.onContactFinished(_success);
            if (task.isAllFinished()) {
                updateTasks.remove(i);
            }
        }
    }

    /**
     * Posts no event of its own; the tasks post RefreshAddressBookEvent or
     * RefreshOrganizationsEvent.
     */
    private void onOrganizationUpdateFinished(boolean _success) {
        LOG.debug("update organization finish, the success is " + _success);
        organizationUpdating =false;
        //如果该次组织更新失败，恢复更新状态
        if (!_success) {
            addressBookUpdating = false;//恢复必须在更新最完全结束后才能有新的发起流程
            contactAndOrgUpdating = false;
        }
        for (int i = updateTasks.size() - 1; i >= 0; i--) {
            UpdateTask task = updateTasks.get(i);
            task.onOrganizationFinished(_success);
            if (task.isAllFinished()) {
                updateTasks.remove(i);
            }
        }
    }

    /**
     * Pages build up here across requests. updateContacts empties the list before page 0, and the
     * save thread empties it after storing.
     */
    private final List<ContactInfo> contacts = new ArrayList<>();
    private final OnRequestResultListener contactListListener = new OnRequestResultListener() {
        @Override
        public void onResult(Response<String> result, NiuxinResultInfo info) {
            if (info == null || info.status.code != 0) {
                onContactUpdateFinished(false);
                return;
            }
            //返回数据成功, 读取头部
            HeadersResponse headers = result.getHeaders();
            // Pages are numbered from 0. With x-page 0 and x-total-pages 3, the increment gives 1
            // and page 1 is requested, then page 2; at x-page 2 the test 3 > 3 fails and the list
            // is saved. Both headers must be present and numeric, or parseInt throws.
            int totalPages = Integer.parseInt(headers.getHeaders().get("x-total-pages"));
            int pageNo = Integer.parseInt(headers.getHeaders().get("x-page"));
            // A page whose data is null ends paging at once, and whatever earlier pages collected
            // is saved.
            NiuxinContactListInfo data = (NiuxinContactListInfo) info;
            //将每页数据缓存至page中
            if (data.data != null) {
                contacts.addAll(data.data);
            }
            //判断是否需要继续查询
            if (data.data != null && totalPages > ++pageNo) {
                ContactNetwork.getInstance().requestContactList(pageNo, ContactConstants.CONTACT_COUNT_PER_PAGE, contactListListener);
                return;
            }
            //开子线程给所有人预拼音
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Pinyin for every contact is computed on a new thread before saving. The
                    // save, the buffer clear and onContactUpdateFinished all run on that thread,
                    // so the callbacks and events of a successful download start from it.
                    for(ContactInfo contactInfo:contacts){
                        contactInfo.getPinyinArray();
                    }
                    AppContactManager.getInstance().setContanct(contactVersionId, contacts);
                    contacts.clear();
                    onContactUpdateFinished(true);
                }
            }).start();
        }
    };
    private final List<GroupInfoIfShow> groupList = new ArrayList<>();
    private final OnRequestResultListener groupListListener = new OnRequestResultListener() {
        @Override
        public void onResult(Response<String> result, NiuxinResultInfo info) {
            if (info == null || info.status.code != 0) {
                onGroupUpdateFinished(false);
                return;
            }
            //返回数据成功, 读取头部
            NiuxinGroupListInfo data = (NiuxinGroupListInfo) info;
            //将每页数据缓存至page中
            if (data.data != null) {
                groupList.addAll(data.data);
            }
            HeadersResponse headers = result.getHeaders();
            int totalPages = Integer.parseInt(headers.getHeaders().get("x-total-pages"));
            int pageNo = Integer.parseInt(headers.getHeaders().get("x-page"));
            //判断是否需要继续查询
            if (data.data != null && totalPages > ++pageNo) {
                // Same paging as contacts, but the page size is read again from the GroupParPage
                // setting on every request.
                ContactNetwork.getInstance().requestGroupList(pageNo,
                        Integer.parseInt(SettingManager.getInstance().getValue(SettingManager.SettingKey.GroupParPage)),
                        groupListListener);
                return;
            }
            // refreshGroups keeps only the groups that contain the current user and reverses their
            // order before saving.
            GroupStore.getInstance().refreshGroups(groupList, true);
            groupList.clear();
            onGroupUpdateFinished(true);

        }
    };

    private final List<OrganizationInfo> organizationList = new ArrayList<>();
    private final OnRequestResultListener organizationListListener = new OnRequestResultListener() {
        @Override
        public void onResult(Response<String> result, NiuxinResultInfo info) {
            if (info == null || info.status.code != 0) {
                onOrganizationUpdateFinished(false);
                return;
            }
            //返回数据成功, 读取头部
            HeadersResponse headers = result.getHeaders();
            int totalPages = Integer.parseInt(headers.getHeaders().get("x-total-pages"));
            int pageNo = Integer.parseInt(headers.getHeaders().get("x-page"));
            NiuxinOrganizationListInfo data = (NiuxinOrganizationListInfo) info;
            //将每页数据缓存至page中
            if (data.data != null) {
                organizationList.addAll(data.data);
            }
            //判断是否需要继续查询
            if (data.data != null && totalPages > ++pageNo) {
                ContactNetwork.getInstance().requestOrganizationList(pageNo, ContactConstants.CONTACT_COUNT_PER_PAGE, organizationListListener);
                return;
            }
            // Saved under contactVersionId, the value the full refresh compares with
            // OrganizationManager.getVersionId to decide whether to skip this download.
            OrganizationManager.getInstance().saveOrganizationList(contactVersionId, organizationList);
            organizationList.clear();
            onOrganizationUpdateFinished(true);
        }
    };

    /**
     * 同步更新通讯录
     */
    public void updateContacts() {
        // Only one contact download runs at a time. A second call returns, and its flow is served
        // by the running download's completion, which notifies every registered task.
        if (contactUpdating) {
            LOG.debug("update contact is working");
            Log.d(TAG, "startUpdateContact: update contact is working");
            return;
        }
        contactUpdating = true;
        // Emptied before page 0 so that pages left over from a download that failed partway are
        // not stored again.
        contacts.clear();
        ContactNetwork.getInstance().requestContactList(0, ContactConstants.CONTACT_COUNT_PER_PAGE, contactListListener);
    }

    /**
     * 更新群组
     */
    public void updateGroups() {
        Log.d(TAG, "startUpdateGroup: thread name = " + Thread.currentThread().getName());
        if (groupUpdating) {
            LOG.debug("update Group is working");
            Log.d(TAG, "startUpdateGroup: update group is working");
            return;
        }
        groupUpdating = true;
        groupList.clear();
        // The page size comes from the GroupParPage setting and is parsed as an integer.
        int groupCountPerPage = Integer.parseInt(SettingManager.getInstance().getValue(SettingManager.SettingKey.GroupParPage));
        ContactNetwork.getInstance().requestGroupList(0, groupCountPerPage, groupListListener);
    }

    /**
     * 更新组织
     * */
    public void updateOrganizations() {
        if (organizationUpdating) {
            LOG.debug("update organization is working");
            Log.d(TAG, "startUpdateOrganization: update organization is working");
            return;
        }
        organizationUpdating = true;
        organizationList.clear();
        ContactNetwork.getInstance().requestOrganizationList(0, ContactConstants.CONTACT_COUNT_PER_PAGE, organizationListListener);

    }

    /**
     * Description: 需要暴露出来的置位方法
     * <p>如果出现意外的情况，恢复默认值</p>
     */
    public void resetUpdates() {
        // Clears the registered tasks and every busy flag without cancelling requests in flight; a
        // response that arrives later still runs its completion handler, which then finds no task
        // to notify.
        updateTasks.clear();
        contactUpdating = false;
        groupUpdating = false;
        organizationUpdating = false;
        addressBookUpdating = false;
        contactAndOrgUpdating = false;
    }

    /**
     * Drops the pages buffered by a download and the version they were to be stored under.
     */
    public void clearCache() {
        // Leaves the busy flags alone; resetUpdates clears those.
        contacts.clear();
        groupList.clear();
        organizationList.clear();
        contactVersionId = "";
    }

    /**
     * 获取通讯录版本号
     * @param _callBack 获取通讯录版本号后的回调
     */
    public void getContactVersion(OnGetContactVersionCallback _callBack) {
        // The callback receives the version id, or null when the status is missing or nonzero,
        // when decryption gives null, or when the body has no data member.
        ContactNetwork.getInstance().getVersionId((result, e) -> {
            if (e != null && e.getStatus().code == 0) {
                String jsonString = CryptoUtil.decrypt(result.getResult());
                if (jsonString != null) {
                    JsonObject jsonObject = (JsonObject) new JsonParser().parse(jsonString);
                    if (jsonObject.get("data") != null) {
                        String versionId = ((JsonObject) jsonObject.get("data")).get("versionId").getAsString();
                        _callBack.onGetContactVersionResult(versionId);
                    } else { //返回的200空数据
                        _callBack.onGetContactVersionResult(null);
                    }
                } else { //数据解密到空
                    _callBack.onGetContactVersionResult(null);
                }
            } else { //返回的请求失败，错误状态码或错误描述有值
                _callBack.onGetContactVersionResult(null);
            }
        });
    }
}
