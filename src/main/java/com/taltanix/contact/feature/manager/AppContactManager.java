/*
 * Keeps an in-memory list of one account's contacts and answers lookups against it by phone
 * number, user id and name. setContext must run first: it binds the default SharedPreferences,
 * builds the per-account version key, reads the stored version and starts an asynchronous load
 * from ContactDatabase on a thread pool. Until that load's listener fires, contactList is an empty
 * list, so lookups find nothing or return placeholders. When the listener fires, the loaded list
 * is swapped in and a RefreshAddressBookEvent is posted. setContanct replaces the list, writes it
 * to the database and persists the version only when the save succeeded.
 */
package com.taltanix.contact.feature.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.base.setting.SettingManager;
import com.taltanix.base.utils.GLogger;
import com.taltanix.base.utils.LogUtil;
import com.taltanix.contact.feature.ContactFeatureApplication;
import com.taltanix.contact.feature.impl.ContactDatabase;
import com.taltanix.mpublic.bean.contact.event.RefreshAddressBookEvent;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.sdk.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppContactManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(AppContactManager.class);
    private static AppContactManager instance;
    private String TAG = AppContactManager.class.getName();
    private String id = null;
    /**
     * Cached version string. Empty means it has not been read yet, so getVersionId falls back to
     * preferences.
     */
    private String versionId = "";
    public boolean isFinishLoad = false;
    private Context context;
    private SharedPreferences preferences;
    /**
     * Null until inputContact first runs. It then holds an empty list until the load listener
     * replaces it with the database result.
     */
    private List<ContactInfo> contactList;
    /**
     * Preference key "CONTACTS_VERSIONS:" plus the account uid, set by setContext. It is also the
     * prefix of the page keys written by saveContact.
     */
    private String VERSION_KEY;
    /**
     * Number of contacts serialized into each page by saveContact.
     */
    private final static int MAX_PAGE_SIZE = 3000;
    /**
     * Runs the database reads started by inputContact off the calling thread.
     */
    private final ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

    /**
     * Reused while a load is pending and cleared by itself when the load finishes, so the next
     * inputContact builds a new one.
     */
    private ContactDatabase.ContactsLoadListener onReadContactFinishListener;

    /**
     * Creates the shared instance on the first call. Callers must still call setContext before any
     * lookup, because lookups read preferences and context.
     */
    public static AppContactManager getInstance() {
        if (instance == null) {
            instance = new AppContactManager();
        }
        return instance;
    }

    /**
     * 设置新的上下文和账号
     *
     * @param context 上下文环境
     * @param uid     账号
     */
    public void setContext(Context context,String uid) {
        this.context = context;
        LogUtil.d(TAG, "设置上下文");
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Versions are stored per account, so a different uid reads a different stored version.
        VERSION_KEY = "CONTACTS_VERSIONS:" + uid;
        String version = getVersionId();
        // The database receives the same version that the load below reads from.
        ContactDatabase.getInstance().setLastContactVersion(version);
        // Starts the asynchronous load. contactList stays empty until it completes.
        inputContact(version);
    }
    public Boolean isContextExist(){
        // Only preferences is checked, and only setContext assigns it.
        if(preferences==null){
            return false;
        }
        return true;
    }

    /**
     * 设置联系人版本号 如果没有版本号会存储版本号；如果已存在，会更新版本号
     *
     * @param newVersionId 新版本号
     */
    public void setNewVersionId(String newVersionId) {
        LogUtil.d(TAG, "设置版本号 : " + newVersionId);
        versionId = newVersionId;
        // commit writes synchronously, so the new version is persisted before this returns.
        preferences.edit().putString(VERSION_KEY, newVersionId).commit();
    }

    public String getVersionId() {
        // Preferences are read only while the cached value is empty, which needs preferences to
        // have been set by setContext. With no stored version the result is "".
        if (TextUtils.isEmpty(versionId)) {
            LogUtil.d(TAG, "重新读取版本号 of：VERSIONID:" + VERSION_KEY);
            versionId = preferences.getString(VERSION_KEY, "");
        }
        LogUtil.d(TAG, "版本号 of：VERSIONID:" + VERSION_KEY + " : " + versionId);
        return versionId;
    }

    public void setVersionId(String versionId) {
        // Changes only the in-memory cache. Nothing is persisted.
        this.versionId = versionId;
    }

    public List<ContactInfo> getAppContact() {
        Log.d(AppContactManager.class.getName(), "public List<ContactInfo> getAppContact() ");
        // Loads only when no list exists. inputContact installs an empty list at once, so a call
        // made during loading returns that empty list and does not wait.
        if (contactList == null) {
            String version = getVersionId();
            inputContact(version);
        }
        return contactList;
    }

    public void setContanct(String version, List<ContactInfo> changedContactList) {
        // The in-memory list is replaced before the database write, so lookups see the new
        // contacts even if the save fails. contactList must already exist, which setContext or
        // getAppContact ensures.
        contactList.clear();
        contactList.addAll(changedContactList);
        //创建通讯录版本表
        ContactDatabase.getInstance().createContactTables(version);

        //存储数据库
        boolean saveSuccess = ContactDatabase.getInstance().saveContacts(changedContactList, version);
        // The version is persisted only after a successful save. A failed save leaves the stored
        // version at the previous value.
        if (saveSuccess) {
            setNewVersionId(version);
        }
        // If the signed-in user's own entry is among the changed contacts, the first matching
        // entry is passed to the auth module.
        String myContactId = Api.getApiAuth().getMyContactInfo().id;
        for (ContactInfo contactInfo : changedContactList) {
            if (contactInfo.id.equals(myContactId)) {
                Api.getApiAuth().refreshMyContactInfo(contactInfo);
                break;
            }
        }
    }

    public String getContactId(String number) {
        // getAppContact is called so the list is initialised. A null or empty number returns null
        // without scanning.
        getAppContact();
        if (number == null || "".equals(number)) {
            return null;
        }
        // Returns the id of the first contact with an exactly equal number string. No
        // normalisation is done, so formatted variants of a number do not match.
        for (ContactInfo ci : contactList) {
            for (int i = 0; i < ci.getPhoneNumbers().size(); ++i) {
                if (number.equals(ci.getPhoneNumbers().get(i).number)) {
                    return ci.id;
                }
            }
        }

        return null;
    }

    public String getContactName(String number) {
        getAppContact();
        if (number == null || "".equals(number)) {
            return null;
        }
        // Same scan as getContactId, but it yields displayName.
        for (ContactInfo ci : contactList) {
            for (int i = 0; i < ci.getPhoneNumbers().size(); ++i) {
                if (ci.getPhoneNumbers().get(i).number.equals(number)) {
                    return ci.displayName;
                }
            }
        }
        return null;
    }

    public ContactInfo getContact(String number) {
        getAppContact();
        if (number == null || "".equals(number)) {
            return null;
        }
        // Same scan, returning the whole ContactInfo.
        for (ContactInfo ci : contactList) {
            for (int i = 0; i < ci.getPhoneNumbers().size(); ++i) {
                if (ci.getPhoneNumbers().get(i).number.equals(number)) {
                    return ci;
                }
            }
        }
        return null;
    }

    public ContactInfo getContactInfoByName(String mName) {
        List<ContactInfo> contactInfoList = getAppContact();
        ContactInfo contactInfo = null;
        // There is no break, so when several names match case-insensitively, the last one in list
        // order wins. The result is null if none match.
        for (ContactInfo contact : contactInfoList) {
            if (contact.getName().equalsIgnoreCase(mName)) {
                contactInfo = contact;
            }
        }
        return contactInfo;
    }


    /**
     * 通过用户ID获取通讯录对象
     *
     * @param mUserID 用户ID
     * @return 通讯录对象
     */
    public ContactInfo getContactInfo(String mUserID) {
        List<ContactInfo> contactInfoList = getAppContact();
        ContactInfo contactInfo = null;
        // The list is searched first, but the two system ids below override any list match.
        if (contactInfoList.size() > 0) {
            for (ContactInfo contact : contactInfoList) {
                // A null id is turned into "" so the checks below do not dereference null. With an
                // empty list, the same is done after the loop.
                if (mUserID == null) {
                    Log.e(TAG, "用户id为空");
                    mUserID = "";
                    continue;
                }
                if (mUserID.equals(contact.getId())) {
                    contactInfo = contact;
                    break;
                }
            }
        }
        if (mUserID == null) {
            mUserID = "";
        }
        // The admin id yields a fresh synthetic entry named from the system_information string,
        // with one empty phone number. Building it needs the context from setContext.
        if (mUserID.equals(ContactFeatureApplication.ADMIN_ID)) {
            ContactInfo contactInfo2 = new ContactInfo();
            contactInfo2.id = ContactFeatureApplication.ADMIN_ID;
            contactInfo2.isLocalContact = false;
            contactInfo2.name = context.getString(R.string.system_information);
            contactInfo2.displayName = context.getString(R.string.system_information);
            contactInfo2.setPhoneNumbers(new ArrayList<ContactInfo.PhoneNumberInfo>());
            contactInfo2.addPhoneNumber(new ContactInfo.PhoneNumberInfo());
            return contactInfo2;
        }
        // The file-assistant id is handled the same way as the admin id, using the file_assistant
        // string.
        if (mUserID.equals(ContactFeatureApplication.FILE_ASSISTANT_ID)) {
            ContactInfo contactInfo2 = new ContactInfo();
            contactInfo2.id = ContactFeatureApplication.FILE_ASSISTANT_ID;
            contactInfo2.isLocalContact = false;
            contactInfo2.name = context.getString(R.string.file_assistant);
            contactInfo2.displayName = context.getString(R.string.file_assistant);
            contactInfo2.setPhoneNumbers(new ArrayList<ContactInfo.PhoneNumberInfo>());
            contactInfo2.addPhoneNumber(new ContactInfo.PhoneNumberInfo());
            return contactInfo2;
        }
        // Unknown ids get a placeholder whose id, name and displayName are the id itself, with no
        // phone numbers, so this method never returns null. For example, "u42" not in the list
        // returns a ContactInfo named "u42", and a null id gives one named "".
        if (contactInfo == null) {
            contactInfo = new ContactInfo();
            contactInfo.id = mUserID;
            contactInfo.displayName = mUserID;
            contactInfo.name = mUserID;
            contactInfo.setPhoneNumbers(new ArrayList<ContactInfo.PhoneNumberInfo>());
        }
        return contactInfo;
    }

    /**
     * 本地通讯录中是否存在该用户
     *
     * @param mUserID 用户ID
     * @return 是否存在
     */
    public boolean isContactExist(String mUserID) {
        List<ContactInfo> contactInfoList = getAppContact();
        boolean contactIsExist = false;
        if (contactInfoList.size() > 0) {
            for (ContactInfo contact : contactInfoList) {
                // A null id never matches, so the result is false.
                if (mUserID == null) {
                    break;
                }
                if (mUserID.equals(contact.getId())) {
                    contactIsExist = true;
                    break;
                }
            }
        }


        return contactIsExist;
    }

    private String getPfSaveContactPageKey(String versionId) {
        return "PF_SAVE_CONTACT_PAGE_SIZE:" + versionId;
    }


    /**
     * 输入联系人
     *
     * @param version 通讯录版本号
     */
    private void inputContact(final String version) {
        // A fresh empty list is installed before anything else. An empty version therefore leaves
        // the manager with no contacts and no load.
        contactList = new ArrayList<>();
        if (TextUtils.isEmpty(version)) {
            return;
        }
        // A listener left by a still-pending load is reused rather than replaced.
        if (onReadContactFinishListener == null) {
            onReadContactFinishListener = new ContactDatabase.ContactsLoadListener() {
                @Override
                public void onContactsLoaded(List<ContactInfo> infoList) {
                    contactList = infoList;
                    GLogger.info("onReadContactFinishListener onFinishRead,contactList size = " + contactList.size());
                    EventBus.getDefault().post(new RefreshAddressBookEvent(true));
                    // Clearing the listener lets the next inputContact create a new one.
                    onReadContactFinishListener = null;
                }
            };
        }
        // Exceptions from the database read are only logged, which leaves contactList as the empty
        // list.
        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ContactDatabase.getInstance().getContactsByPage(version, onReadContactFinishListener);
                } catch (Exception e) {
                    GLogger.error("getContactsByPage throw out an exception", e);
                }
            }
        });

    }

    private void saveContact() {
        if (preferences != null) {
            // Ceiling division: 7500 contacts give 2 full pages plus a remainder of 1500, so 3
            // pages. 6000 contacts give exactly 2 pages, and an empty list gives 0.
            int pageCount = (contactList.size() / MAX_PAGE_SIZE);
            int lastSize = contactList.size() % MAX_PAGE_SIZE;
            if (lastSize > 0) {
                pageCount++;
            }
            // The page count is stored so a reader knows how many VERSION_KEY:i entries exist. Its
            // key is built from VERSION_KEY, giving
            // "PF_SAVE_CONTACT_PAGE_SIZE:CONTACTS_VERSIONS:<uid>".
            SettingManager.getInstance().setKeyValue(getPfSaveContactPageKey(VERSION_KEY), String.valueOf(pageCount));
            for (int i = 0; i < pageCount; i++) {
                int fromIndex = i * MAX_PAGE_SIZE;
                int toIndex = fromIndex + MAX_PAGE_SIZE;
                // On a short last page the end index is pulled back by the shortfall. For 7500
                // contacts, page 2 runs from 6000 to 6000+3000+(1500-3000)=7500.
                if (pageCount - 1 == i) {
                    if (lastSize > 0) {
                        toIndex += (lastSize - MAX_PAGE_SIZE);
                    }
                }
                GLogger.debug("save contactList from index " + fromIndex + " toIndex " + toIndex);
                // The range is copied into an ArrayList, which is Serializable, unlike a subList
                // view.
                List<ContactInfo> sList = new ArrayList<>(contactList.subList(fromIndex, toIndex));
                GLogger.debug("contactList subList size : " + sList.size());
                ByteArrayOutputStream bao = new ByteArrayOutputStream();
                ObjectOutputStream out;
                try {
                    out = new ObjectOutputStream(bao);
                    out.writeObject(sList);
                    // The serialized bytes are Base64-encoded because SharedPreferences stores
                    // only strings.
                    String listString = new String(Base64.encode(bao.toByteArray(), Base64.DEFAULT));
                    out.close();
                    bao.close();
                    sList.clear();
                    preferences.edit().putString(VERSION_KEY + ":" + i, listString).commit();
                    GLogger.debug("联系人KEY " + VERSION_KEY + ":" + i);
                } catch (IOException e) {
                    // A page that fails is logged and skipped. Later pages are still written.
                    e.printStackTrace();
                    GLogger.error("save contact throw out an exception", e);
                }
            }
        } else {
            LogUtil.d(TAG, "preferences尚未初始化");
        }
    }

}
