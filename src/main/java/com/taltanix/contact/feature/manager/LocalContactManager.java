/*
 * Reads and writes phone contacts on the device through the Android Contacts provider.
 * getLocalContacts caches a merged list and reloads it when the cache is null or empty, or when a
 * refresh is asked for. loadLocalContacts reads one provider row per phone number, normalizes each
 * number, and merges rows sharing a contact id into one ContactInfo with distinct numbers.
 * queryRawContact finds a raw contact by display name and reports whether any of the given numbers
 * is already stored. syncPhoneNumbers adds the missing ones, and saveLocalContact inserts a new
 * raw contact with its name and numbers in one batch.
 */
package com.taltanix.contact.feature.manager;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import com.taltanix.base.net.bean.ContactInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.LoggerFactory;

public class LocalContactManager {
    private static final org.slf4j.Logger logger = LoggerFactory.getLogger(LocalContactManager.class);
    private static LocalContactManager instance = null;

    /**
     * Merged cache; null until the first load.
     */
    private List<ContactInfo> localContacts;

    public static LocalContactManager getInstance() {
        if (instance == null) {
            instance = new LocalContactManager();
        }

        return instance;
    }

    public List<ContactInfo> getLocalContacts(Context context, boolean isRefresh) {

        // An empty cache also triggers a reload, so a device with no contacts that have numbers is
        // queried on every call.
        if (this.localContacts == null || isRefresh || this.localContacts.size() == 0) {
            try {
                loadLocalContacts(context);
            } catch (NullPointerException e) {
                    this.localContacts = new ArrayList<>();
                logger.error("getLocalContact exception ,error ={}", e.toString());
            }
        }

        return this.localContacts;
    }

    private void loadLocalContacts(Context context) {

        Cursor cursor = null;
        List<ContactInfo> contactList = new ArrayList<>();
        //获取手机通讯录中的所有联系人
        cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        cursor.moveToFirst();
        //循环遍历
        while (!cursor.isAfterLast()) {
            // Rows without a number are skipped.
            if (!TextUtils.isEmpty(cursor.getString(2))) {
                ContactInfo contactInfo = new ContactInfo();
                contactInfo.id = cursor.getString(0);
                contactInfo.displayName = cursor.getString(1);
                // Every local contact gets this same fixed name value; displayName holds the real
                // name.
                contactInfo.name = "GN0000";
                contactInfo.isLocalContact = true;
                contactInfo.setPhoneNumbers(new ArrayList<ContactInfo.PhoneNumberInfo>());
                ContactInfo.PhoneNumberInfo number = new ContactInfo.PhoneNumberInfo();
                    //去掉符号和空格，用于后面的比较
                number.number = cursor.getString(2).replaceAll("[^0-9\\+]", "").trim();
                contactInfo.addPhoneNumber(number);
                contactList.add(contactInfo);
            }
            cursor.moveToNext();
        }
        cursor.close();

        // Indexes of rows already merged into an earlier entry; they are skipped as outer rows.
        Set<Integer> existContacts = new HashSet<>();
        localContacts = new ArrayList<>();
        // Pairwise merge in O(n²); the first row for an id keeps its place and display name.
        // Example: rows (5,"111"), (5,"222"), (5,"111") give one contact 5 with numbers 111 and
        // 222.
        for (int i = 0; i < contactList.size(); i++) {
            if (!existContacts.contains(i)) {
                ContactInfo contactA = contactList.get(i);
                for (int k = (i + 1); k < contactList.size(); k++) {
                    ContactInfo contactB = contactList.get(k);
                    if (contactA.id.equals(contactB.id)) {
                        ContactInfo.PhoneNumberInfo number = new ContactInfo.PhoneNumberInfo();
                        // Each unmerged row holds exactly one number, so its first number is its
                        // only one.
                        number.number = contactB.getFirstPhoneNumber();
                        int j = 0;
                        for (; j < contactA.getPhoneNumbers().size(); j++) {
                            if (contactA.getPhoneNumbers().get(j).getNumber().equals(number.getNumber())) {
                                break;
                            }
                        }

                        // j reaches the list size only when no equal number was found, so
                        // duplicate numbers are not added twice.
                        if (j >= contactA.getPhoneNumbers().size()) {
                            contactA.addPhoneNumber(number);
                        }

                        // Marked as merged even when its number was a duplicate, so the row is
                        // dropped either way.
                        existContacts.add(k);
                    }
                }

                localContacts.add(contactA);
            }
        }
    }

    /**
     * Returns "rawContactId" (-1 when none is found) and, only when a raw contact exists,
     * "isExist": 1 if any of the contact's numbers is already stored, 0 otherwise.
     */
    public Map<String, Integer> queryRawContact(Context context, ContactInfo contact) {
        Map<String, Integer> map = new HashMap<>();
        String rawId = "rawContactId";
        int rawContactId = -1;
        String contactId = "";
        int isExist = 0;
        Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
        String[] provider = new String[]{ContactsContract.RawContacts.CONTACT_ID};
        String where = ContactsContract.Contacts.DISPLAY_NAME + "=?";
        String[] selectionArgs = {contact.displayName};
        // Matches by exact display name; only the first matching row is used.
        Cursor cursor = context.getContentResolver().query(uri, provider, where, selectionArgs, null);
        if (cursor.moveToFirst()) {
            contactId = cursor.getInt(0) + "";
            Uri rawSql = ContactsContract.RawContacts.CONTENT_URI;
            String[] rawProvider = new String[]{ContactsContract.RawContacts._ID};
            String rawWhere = ContactsContract.RawContacts.CONTACT_ID + "=?";
            String[] rawSelectionArgs = {contactId};
            Cursor rawCursor = context.getContentResolver().query(rawSql, rawProvider, rawWhere, rawSelectionArgs, null);
            // Only the first raw contact of that contact is used.
            if (rawCursor.moveToFirst()) {
                rawContactId = rawCursor.getInt(0);
                map.put(rawId, rawContactId);
                // isAdd false: numbers are compared only, nothing is inserted.
                isExist = checkPhoneNumbers(contact, false, context, rawContactId);
                map.put("isExist", isExist);
            } else {
                map.put(rawId, rawContactId);
            }
            rawCursor.close();
        } else {
            map.put(rawId, rawContactId);
        }
        cursor.close();
        return map;
    }

    /**
     * 同步号码，功能类似与本地联系人->刷新功能
     */
    public void syncPhoneNumbers(Context context, ContactInfo contactInfo, int rawContactId) throws RemoteException, OperationApplicationException {

        // isAdd true: numbers not yet stored on the raw contact are inserted; the match result is
        // ignored.
        checkPhoneNumbers(contactInfo, true, context, rawContactId);
    }

    public void saveLocalContact(Context context, ContactInfo contactInfo) throws RemoteException, OperationApplicationException {
        Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
        ContentResolver resolve = context.getContentResolver();
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // Must stay the first operation: later inserts take its new row id through back reference
        // index 0.
        operations.add(ContentProviderOperation.newInsert(uri).withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());

        uri = Uri.parse("content://com.android.contacts/data");
        // The display name is stored as the given name of the new raw contact.
        operations.add(ContentProviderOperation.newInsert(uri).withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0).withValue(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, contactInfo.getDisplayName()).build());
        for (ContactInfo.PhoneNumberInfo info : contactInfo.getPhoneNumbers()) {
            System.out.println("**** 保存电话号码到本地, 号码:" + info.getNumber());

            operations.add(ContentProviderOperation.newInsert(uri).withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, info.getNumber())
                    .build());
        }
        // All inserts go to the provider as one batch; provider failures surface as the declared
        // exceptions.
        resolve.applyBatch("com.android.contacts", operations);
    }

    public int checkPhoneNumbers(ContactInfo contactInfo, Boolean isAdd, Context context, int rawContactId) {
        // All phone rows of the raw contact; the int id is concatenated directly into the
        // selection.
        Cursor phoneCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.Data.RAW_CONTACT_ID + " = " + rawContactId, null, null);

        int isExist = 0;

        for (ContactInfo.PhoneNumberInfo info : contactInfo.getPhoneNumbers()) {
            // With no stored rows, nothing is compared or inserted, so a raw contact without phone
            // numbers gets none added here.
            if (phoneCursor.moveToFirst()) {
                int findCount = 0;
                do {
                    // 遍历所有的电话号码
                    String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    Log.i("ZX", "localContact phoneNumber =" + phoneNumber);
                    // Exact string equality: a stored "138 0000" does not match "1380000".
                    if (!info.number.equals(phoneNumber)) {
                        findCount++;
                    } else {
                        // Once any number matches, isExist stays 1 for the rest of the loop.
                        isExist = 1;
                    }
                }while (phoneCursor.moveToNext());

                // findCount equals the row count only when no row matched. Example: 3 stored rows,
                // none equal, so findCount is 3 and the number is inserted when isAdd is true.
                if (findCount == phoneCursor.getCount() && isAdd) {
                    ContentValues values = new ContentValues();
                    values.clear();
                    values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                    values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                    values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, info.getNumber());
                    context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
                }
            }
        }

        phoneCursor.close();
        return isExist;
    }
}
