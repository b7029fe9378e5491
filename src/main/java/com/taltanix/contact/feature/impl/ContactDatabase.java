/*
 * Stores a user's contacts, their phone numbers and their organizations in SQLite tables, and
 * reads them back. Each table name joins the current user's id and a version string. A save writes
 * a whole list in one transaction, and only if it succeeds drops the tables of the version held in
 * lastContactVersion or lastOrganizationVersion. Contacts are read in pages of 15000 rows on a
 * cached thread pool: getContactsByPage counts the rows, starts a PageReadTracker with the page
 * total and queues one task per page. Each task fills the shared contacts list or phoneNumbersMap,
 * and the last page to finish joins numbers to contacts and calls the listener.
 */
package com.taltanix.contact.feature.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.blankj.utilcode.util.CollectionUtils;
import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.base.utils.GLogger;
import com.taltanix.base.utils.OSHelper;
import com.taltanix.mpublic.base.MessageDbHelper;
import com.taltanix.mpublic.bean.OrganizationInfo;
import com.taltanix.mpublic.router.api.Api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContactDatabase {

    public static final Logger logger = LoggerFactory.getLogger(ContactDatabase.class.getName());

    private SQLiteDatabase database;
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference
     * before the constructor's writes are visible.
     */
    public volatile static ContactDatabase instance;
    /**
     * The version whose contacts and phones tables a successful saveContacts drops after it fills
     * a different version; empty or null means nothing is dropped.
     */
    private String lastContactVersion;
    private String lastOrganizationVersion;

    /**
     * Page tasks append to this list from several threads, so it must be a concurrent list. Pages
     * land in the order they finish, not in offset order.
     */
    private List<ContactInfo> contacts = new CopyOnWriteArrayList<>();

    /**
     * Maps a contactId to that contact's phone numbers while pages are being read. It is emptied
     * at the start of each getContactsByPage.
     */
    private Map<String, List<ContactInfo.PhoneNumberInfo>> phoneNumbersMap = new ConcurrentHashMap<>();

    /**
     * Non-null while a paged load is running. getContactsByPage uses it as a busy flag, and
     * onAllPagesRead resets it to null.
     */
    private PageReadTracker pageReadTracker;
    private ContactsLoadListener listener;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Read once when the singleton is created. When set, page queries add an ORDER BY before
     * LIMIT/OFFSET.
     */
    private boolean emuiDevice = false;

    /**
     * Counts finished pages down to zero. The page that brings the count to zero runs
     * onAllPagesRead on its own worker thread.
     */
    public class PageReadTracker {
        private long remainingPages;
        private long startTime;

        public void start(long pageCount) {
            // Must be called before any page task runs, because tasks only decrement this count.
            remainingPages = pageCount;
            startTime = System.currentTimeMillis();
            GLogger.info("start to get contacts,total page = " + pageCount);
        }

        // pages are read on several threads at once
        public synchronized void onPageRead() {
            // Example: 3 pages. Three decrements reach 0 only on the third call, so the merge and
            // the listener run exactly once.
            remainingPages--;
            if (remainingPages == 0) {
                onAllPagesRead();
                long readTime = System.currentTimeMillis() - startTime;
                GLogger.info("Finish Read Contact, total time = " + readTime + " ms");
            }
        }
    }

    // 定义回调接口
    public interface ContactsLoadListener {
        /**
         * Receives the shared contacts list itself rather than a copy, so the next
         * getContactsByPage call clears what the listener holds.
         */
        void onContactsLoaded(List<ContactInfo> contacts);
    }

    private ContactDatabase() {
        // All methods run SQL on this single connection, including the page tasks on executor
        // threads.
        database = MessageDbHelper.getDatabase();
    }
    public static ContactDatabase getInstance() {
        if (instance == null) {
            synchronized (ContactDatabase.class) {
                if (instance == null) {
                    instance = new ContactDatabase();
                    instance.emuiDevice = OSHelper.isEmui();
                }
            }
        }
        return instance;
    }

    public void setLastContactVersion(String lastContactVersion) {
        this.lastContactVersion = lastContactVersion;
    }

    public void setLastOrganizationVersion(String lastOrganizationVersion) {
        this.lastOrganizationVersion = lastOrganizationVersion;
    }

    public void createContactTables(String newVersion) {
        // Example: id "u1" and version "7" give the tables contacts_u1_7 and phones_u1_7.
        String id = Api.getApiAuth().getMyContactInfo().getId();
        // Both CREATE statements share one transaction, so a failure in the second also undoes the
        // first.
        database.beginTransaction();
        try {

            // The column order here fixes the indexes that readContact uses with select *, from 0
            // for _id through 8 for pinyinArray.
            String sql1 = "CREATE TABLE if not exists contacts_" + id + "_"+newVersion
                    + "  (_id TEXT PRIMARY KEY, "
                    + "name TEXT NOT NULL,"
                    + "displayName TEXT,"
                    + "extension TEXT,"
                    + "sortCount INTEGER,"
                    + "organizationIds TEXT NOT NULL,"
                    + "allPinyin TEXT,"
                    + "shortPinyin TEXT,"
                    + "pinyinArray TEXT)";

            // phones _id is an autoincrement row key. readPhoneNumber therefore skips column 0 and
            // reads phoneId, phone_number, contactId and pType at 1 to 4.
            String sql2 = "CREATE TABLE if not exists phones_" +id+"_" + newVersion
                    + "  (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "phoneId TEXT,"
                    + "phone_number TEXT NOT NULL,"
                    + "contactId TEXT NOT NULL,"
                    + "pType TEXT"
                    + ")";

            database.execSQL(sql1);
            database.execSQL(sql2);

            database.setTransactionSuccessful();
        } catch (Exception e) {
            // Exceptions are logged and not rethrown, so a caller cannot tell that the tables are
            // missing.
            GLogger.error("initContactDataTable throw out an exception", e);
        }finally {
            database.endTransaction();
            GLogger.debug("finish initContactDataTable, version" +newVersion);
        }
    }

    /**
     * Runs outside a transaction. It is reached through clearOrganizations, which must run before
     * saveOrganizations so that the insert target exists.
     */
    public void createOrganizationTable(String version) {
        String id = Api.getApiAuth().getMyContactInfo().getId();
        String sql1 = "CREATE TABLE if not exists organizations_" +id+"_"+ version
                + "  (_id TEXT PRIMARY KEY, "
                + "name TEXT NOT NULL,"
                + "parentId TEXT,"
                + "sortCount INTEGER)";

        database.execSQL(sql1);

        GLogger.debug("finish initContactDataTable, version" +version);
    }

    /**
     * Makes sure the organization table of this version exists and holds no rows before a save.
     */
    public void clearOrganizations(String version) {
        createOrganizationTable(version);
        String id = Api.getApiAuth().getMyContactInfo().getId();
        // A null where clause deletes every row, so a save of the same version starts from an
        // empty table.
        database.delete("organizations_" + id + "_" + version, null, null);
    }

    public boolean saveOrganizations(List<OrganizationInfo> organizationInfoList, String newVersion) {
        String id = Api.getApiAuth().getMyContactInfo().getId();
        long startTime = System.currentTimeMillis();
        database.beginTransaction();
        try {
            for (int i = 0; i < organizationInfoList.size(); i++) {
                OrganizationInfo organization = organizationInfoList.get(i);
                ContentValues values = new ContentValues();
                values.put("_id", organization.id);
                values.put("name", organization.name);
                values.put("parentId", organization.parentId);
                values.put("sortCount", organization.sort);
                // insertOrThrow turns a constraint failure, such as a duplicate _id, into an
                // exception. That aborts the loop and rolls back every row of this save.
                database.insertOrThrow("organizations_" + id+"_"+newVersion, null, values);
                values.clear();
            }

            // An empty previous version means this is the first save, so there is no old table to
            // drop; a save of the same version has just refilled that table, which stays.
            if (!TextUtils.isEmpty(lastOrganizationVersion) && !lastOrganizationVersion.equals(newVersion)) {
                // The drop runs inside the transaction, so if an earlier insert has thrown, the
                // old table is kept.
                String dropTable = "DROP TABLE organizations_" + id + "_" + lastOrganizationVersion;
                database.execSQL(dropTable);
            }

            database.setTransactionSuccessful();
            // Updated only after the transaction is marked successful, so a failed save leaves the
            // old version as the one to drop next time.
            lastOrganizationVersion = newVersion;
            return true;
        } catch (Exception exception) {
            GLogger.error("insertOrganizations throw out an exception", exception);
        } catch (Throwable throwable) {
            // errors are not rethrown, they end as a failed save
        } finally {
            // Commits if setTransactionSuccessful ran, otherwise rolls back the inserts and any
            // drop.
            database.endTransaction();
            long time = System.currentTimeMillis() - startTime;
            GLogger.info("insert contact " + organizationInfoList.size() + "in :" + time + "ms");

        }
        return false;
    }

    /**
     * The contacts and phones tables for newContactVersion must already exist, created by
     * createContactTables. Every contact and its phone numbers go into one transaction.
     */
    public boolean saveContacts(List<ContactInfo> contactInfoList, String newContactVersion) {
        String id = Api.getApiAuth().getMyContactInfo().getId();
        long startTime = System.currentTimeMillis();
        database.beginTransaction();
        try {
            // A single ContentValues is reused for contact rows and phone rows. The clear after
            // each insert stops one row's columns from leaking into the next.
            ContentValues values = new ContentValues(9);

            for (int i = 0; i < contactInfoList.size(); i++) {
                ContactInfo contactInfo = contactInfoList.get(i);
                values.put("_id", contactInfo.id);
                values.put("name", contactInfo.name);
                values.put("displayName", contactInfo.displayName);
                values.put("extension", contactInfo.extension);
                values.put("sortCount", contactInfo.getSort());

                // A stored display-name pinyin string takes priority. Otherwise the pinyin array
                // is joined with ";". For example, ["zhang","san"] becomes "zhang;san" after the
                // trailing separator is cut.
                String displayNamePin = contactInfo.getDisPlayNamePin();
                if (!TextUtils.isEmpty(displayNamePin)) {
                    values.put("pinyinArray", displayNamePin);
                } else {
                    String[] pinyinArray = contactInfo.getPinyinArray();
                    if (pinyinArray != null) {
                        StringBuilder pinyinStringBuilder = new StringBuilder();
                        for (int j = 0, len = pinyinArray.length; j < len; j++) {
                            pinyinStringBuilder.append(pinyinArray[j]).append(";");
                        }
                        // The length check only skips an empty array. Without it, substring(0, -1)
                        // would throw.
                        if (pinyinStringBuilder.length() > 0) {
                            values.put("pinyinArray", pinyinStringBuilder.substring(0, pinyinStringBuilder.length() - 1));
                        }
                    }
                }
                values.put("allPinyin", contactInfo.getAllPinyin());
                values.put("shortPinyin", contactInfo.getShortPinyin());
                List<String> organizationIdList = contactInfo.organizationId;
                // Example: ids ["a","b"] are stored as "a;b". readContact splits them back on ";".
                if (!CollectionUtils.isEmpty(organizationIdList)) {
                    StringBuilder builder = new StringBuilder();
                    for (String organizationId : organizationIdList) {
                        builder.append(organizationId).append(";");
                    }
                    if (builder.length() > 0) {
                        values.put("organizationIds", builder.substring(0, builder.length() - 1));
                    }
                }
                database.insertOrThrow("contacts_" + id+"_"+newContactVersion, null, values);
                values.clear();

                List<ContactInfo.PhoneNumberInfo> phoneNumbers = contactInfo.getPhoneNumbers();
                if (!CollectionUtils.isEmpty(phoneNumbers)) {
                    for (ContactInfo.PhoneNumberInfo phoneNumber : phoneNumbers) {
                        values.put("phoneId", phoneNumber.id);
                        values.put("phone_number", phoneNumber.number);
                        values.put("pType", phoneNumber.type);
                        // Links each phone row to its contact. onAllPagesRead later matches
                        // numbers to contacts through this column.
                        values.put("contactId", contactInfo.id);
                        database.insertOrThrow("phones_" + id+"_"+newContactVersion, null, values);
                        values.clear();
                    }
                }
            }
            // Both of the old version's tables are dropped together, and only when the saved
            // version differs.
            if (!TextUtils.isEmpty(lastContactVersion) && !lastContactVersion.equals(newContactVersion)) {
                String dropTable = "DROP TABLE contacts_" + id + "_" + lastContactVersion;
                database.execSQL(dropTable);

                String dropTable2 = "DROP TABLE phones_" + id + "_" + lastContactVersion;
                database.execSQL(dropTable2);
            }
            database.setTransactionSuccessful();
            lastContactVersion = newContactVersion;
            return true;
        } catch (Exception exception) {
            GLogger.error("insertContacts throw out an exception", exception);
        } catch (Throwable throwable) {
            // errors are not rethrown, they end as a failed save
        } finally {
            database.endTransaction();
            long time = System.currentTimeMillis() - startTime;
            GLogger.info("insert contact " + contactInfoList.size() + "in :" + time + "ms");

        }
        return false;
    }

    /**
     * Returns at once while a load is in progress. The second caller's listener is then never
     * called.
     */
    public void getContactsByPage(String version, ContactsLoadListener listener) {
        if (pageReadTracker != null) {
            return;
        }
        contacts.clear();
        phoneNumbersMap.clear();
        // Stored in a field because onAllPagesRead, which may run on a worker thread, calls it.
        this.listener = listener;

        int countPerPage = 15000;
        long contactCount = getContactCount(version);
        GLogger.info("getContactsByPage totalContactCount = " + contactCount);

        long phoneCount = getPhoneCount(version);
        // Ceiling division. For example, 31000 contacts give 31000/15000 = 2 with 1000 left over,
        // so 3 pages read at offsets 0, 15000 and 30000.
        long contactPageTime = (contactCount / countPerPage);
        if((contactCount % countPerPage) >0){
            contactPageTime++;
        }
        long phonePageTime = (phoneCount / countPerPage);
        if((phoneCount % countPerPage) >0){
            phonePageTime++;
        }
        // Contact pages and phone pages share one countdown, so the merge waits until both tables
        // are fully read.
        long totalPage = contactPageTime+phonePageTime;

        pageReadTracker = new PageReadTracker();
        pageReadTracker.start(totalPage);
        // With no rows in either table no task is queued, so the listener is called here on the
        // caller's thread with an empty list.
        if (totalPage == 0) {
            onAllPagesRead();
        }

        for (int i = 0; i < contactCount; i += countPerPage) {
            // Copied into a final local so the lambda captures this page's offset and not the
            // changing loop variable.
            int startCount = i;
            executor.execute(() -> readContactsPage(version, startCount));
        }

        for (int i = 0; i < phoneCount; i += countPerPage) {
            int startCount = i;
            executor.execute(() -> readPhoneNumbersPage(version, startCount));
        }

    }

    private void readContactsPage(String version, int startCount) {
        // Must equal the page size in getContactsByPage, or the offsets would skip or repeat rows.
        int countPerPage = 15000;
        pageReadContacts(version, startCount, countPerPage, pageReadTracker);
    }

    private void readPhoneNumbersPage(String version, int startCount) {
        int countPerPage = 15000;
        pageReadPhoneNumbers(version, startCount, countPerPage, pageReadTracker);
    }

    private void pageReadPhoneNumbers(String version, int startCount, int countPerPage, PageReadTracker pageReadTracker) {
        String id = Api.getApiAuth().getMyContactInfo().getId();
        String sql = "select * from phones_" + id + "_" + version + " LIMIT " + countPerPage + " OFFSET " + startCount;
        if (emuiDevice) {
            sql = "select * from phones_" + id + "_" + version + " order by contactId LIMIT " + countPerPage + " OFFSET " + startCount;
            GLogger.info("pageReadPhoneNumbers isEMUI sql order by contact id");
        }else{
            GLogger.info("pageReadPhoneNumbers not emui");
        }

        // Runs on an executor thread over the shared connection.
        Cursor cursor = database.rawQuery(sql, null);


        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // readPhoneNumber locks the map, so concurrent phone pages cannot lose each other's
            // numbers.
            ContactDatabase.this.readPhoneNumber(cursor, phoneNumbersMap);
            cursor.moveToNext();
        }
        cursor.close();
        // Reported after the cursor is closed, so the last page's rows are in the map before the
        // merge runs.
        pageReadTracker.onPageRead();
    }

    private void pageReadContacts(String version, int startCount, int countPerPage,PageReadTracker pageReadTracker) {
        GLogger.info("pageReadContacts startCount = " + startCount+" countPerPage= "+countPerPage);
        String id = Api.getApiAuth().getMyContactInfo().getId();
        String sql = "select * from contacts_" + id + "_" + version + " LIMIT " + countPerPage + " OFFSET " + startCount;

        //emui sort by sortCount
        if (emuiDevice) {
            sql = "select * from contacts_" + id + "_" + version + " order by sortCount LIMIT " + countPerPage + " OFFSET " + startCount;
            GLogger.info("pageReadContacts isEMUI sql order by sortCount");
        }else{
            GLogger.info("pageReadContacts not emui");
        }
        Cursor cursor = database.rawQuery(sql, null);

        List<ContactInfo> list = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ContactInfo contactInfo = ContactDatabase.this.readContact(cursor);
            list.add(contactInfo);
            cursor.moveToNext();
        }
        cursor.close();
        // One addAll per page keeps each page's rows together in the list.
        contacts.addAll(list);
        GLogger.info("pageReadContacts startCount = " + startCount+" countPerPage= "+countPerPage+" list size = "+list.size());
        pageReadTracker.onPageRead();

    }

    /**
     * Runs once per load, on the thread that finished the last page, or on the caller's thread
     * when there were no pages.
     */
    private void onAllPagesRead() {
        if (!CollectionUtils.isEmpty(contacts)) {
            for (ContactInfo contactInfo : contacts) {
                List<ContactInfo.PhoneNumberInfo> phoneNumberInfoList = phoneNumbersMap.get(contactInfo.getId());
                if (phoneNumberInfoList != null) {
                    contactInfo.setPhoneNumbers(phoneNumberInfoList);
                } else {
                    // Contacts without phone rows get an empty list rather than null.
                    contactInfo.setPhoneNumbers(new ArrayList<>());
                }
            }
        }
        // Cleared before the callback, so the listener may start a new load right away.
        pageReadTracker = null;
        listener.onContactsLoaded(contacts);
    }

    public List<OrganizationInfo> getOrganizations(String version) {
        // An empty version returns an empty list without touching the database.
        if (TextUtils.isEmpty(version)) {
            GLogger.error("versionId is empty");
            return new ArrayList<>();
        }
        String id = Api.getApiAuth().getMyContactInfo().getId();
        long startTime = System.currentTimeMillis();

        // The query names the table for version directly. Sorting by sortCount gives the order
        // that saveOrganizations stored in the sort field.
        String sql = "select * from organizations_" + id + "_" + version + " order by sortCount";
        Cursor cursor = database.rawQuery(sql, null);

        List<OrganizationInfo> list = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            list.add(readOrganization(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        long time = System.currentTimeMillis() - startTime;
        GLogger.debug("get OrganizationInfoList " + list.size() + "in :" + time + "ms");
        return list;
    }

    public long getContactCount(String version) {
        String id = Api.getApiAuth().getMyContactInfo().getId();
        String sql = "SELECT COUNT(*) FROM " + "contacts_" + id+"_"+version;
        // longForQuery returns the first column of the first row, here the COUNT(*) value.
        long count = DatabaseUtils.longForQuery(database, sql, null);
        return count;
    }

    public long getPhoneCount(String version) {
        String id = Api.getApiAuth().getMyContactInfo().getId();

        String sql = "SELECT COUNT(*) FROM " + "phones_" + id+"_"+version;
        long count = DatabaseUtils.longForQuery(database, sql, null);
        return count;
    }

    private OrganizationInfo readOrganization(Cursor cursor) {
        OrganizationInfo info = new OrganizationInfo();
        info.id = cursor.getString(0);
        info.name = cursor.getString(1);
        info.parentId = cursor.getString(2);
        // Indexes follow the order of the CREATE statement in createOrganizationTable: _id, name,
        // parentId, sortCount.
        info.sort = cursor.getInt(3);
        return info;
    }

    private ContactInfo readContact(Cursor cursor) {
        ContactInfo contactInfo = new ContactInfo();
        contactInfo.id = cursor.getString(0);
        contactInfo.name = cursor.getString(1);
        contactInfo.displayName = cursor.getString(2);
        contactInfo.extension = cursor.getString(3);
        contactInfo.setSort(cursor.getInt(4));
        String  organizationIds = cursor.getString(5);
        contactInfo.setAllPinyin(cursor.getString(6));
        contactInfo.setShortPinyin(cursor.getString(7));
        String pinStringArray = cursor.getString(8);
        if (!TextUtils.isEmpty(organizationIds)) {
            // Arrays.asList returns a fixed-size list, so callers cannot add to or remove from
            // these ids.
            contactInfo.setOrganizationId(Arrays.asList(organizationIds.split(";")));
        } else {
            contactInfo.setOrganizationId(new ArrayList<>());
        }

        // A null or empty column leaves the display-name pinyin unset, and no pinyin array is
        // rebuilt from it.
        if(!TextUtils.isEmpty(pinStringArray)){
            contactInfo.setDisPlayNamePin(pinStringArray);
        }

        return contactInfo;
    }

    private void readPhoneNumber(Cursor cursor, Map<String, List<ContactInfo.PhoneNumberInfo>> phoneNumberMap) {
        ContactInfo.PhoneNumberInfo phoneNumberInfo = new ContactInfo.PhoneNumberInfo();
        phoneNumberInfo.id = cursor.getString(1);
        phoneNumberInfo.number = cursor.getString(2);
        phoneNumberInfo.type = cursor.getString(4);
        String contactId = cursor.getString(3);

        // The get-then-put must be atomic. Without the lock, two pages could each create a new
        // list for the same contactId, and one would overwrite the other.
        synchronized (phoneNumberMap) {
            List<ContactInfo.PhoneNumberInfo> phoneNumbers = phoneNumberMap.get(contactId);
            if (phoneNumbers == null) {
                phoneNumbers = new ArrayList<>();
            }
            phoneNumbers.add(phoneNumberInfo);
            phoneNumberMap.put(contactId, phoneNumbers);
        }
    }
}
