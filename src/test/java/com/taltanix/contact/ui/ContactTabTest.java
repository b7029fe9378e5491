/*
 * Drives the contact tab the way the main screen hosts it. openContactTab initializes the contact
 * module, starts FragmentContentActivity with the contacts fragment through the Router, and waits
 * for 7 list rows. The first test checks a contact row, the count text, and the activities started
 * by clicking the organization, group and contact rows. The second restarts the server with
 * useLocalContacts set to true and registers DeviceContacts. It grants the contacts permissions
 * and follows the local-contacts row into LocalContactActivity. Row positions count the list
 * header, so row() returns the adapter index plus 1.
 */
package com.taltanix.contact.ui;

import com.taltanix.Await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.taltanix.contact.ContactApplication;
import com.taltanix.contact.ContactDataTest;
import com.taltanix.contact.ui.adapter.ContactListAdapter2;
import com.taltanix.contact.ui.adapter.SimpleContactAdapter;
import com.taltanix.mpublic.module.ModuleInitializer;
import com.taltanix.mpublic.router.Router;
import com.taltanix.sdk.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ContactTabTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ContactDataTest.loginAsAlice();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void contactTabListsContactsAndOpensOrganizationAndGroups() throws Exception {
        ListView list = openContactTab();
        SimpleContactAdapter adapter = adapter(list);
        // Subtracting 1 turns the list position from row back into an adapter index.
        assertEquals("Alice Wang", adapter.getContact(row(adapter, "c1") - 1).displayName);
        // The count text is compared exactly as the screen shows it.
        assertEquals("共3位联系人", ((TextView) list.getRootView().findViewById(R.id.contact_count)).getText().toString());

        // performItemClick takes a list position that includes the header, which is why row adds
        // 1.
        list.performItemClick(null, row(adapter, "organization_id"), 0);
        assertEquals(OrganizationActivity.class.getName(), nextStarted().getComponent().getClassName());
        list.performItemClick(null, row(adapter, "groupId"), 0);
        assertEquals(GroupListActivity.class.getName(), nextStarted().getComponent().getClassName());
        list.performItemClick(null, row(adapter, "c2"), 0);
        Intent detail = nextStarted();
        assertEquals(ContactDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("c2", detail.getStringExtra("contactId"));
    }

    @Test
    public void localContactsRowShowsTheDeviceAddressBook() throws Exception {
        // a server whose configuration lets the app read the device's address book
        server.stop();
        File data = File.createTempFile("data", ".json");
        // The flag is flipped by exact text replacement. If data.json ever writes it differently,
        // for example without the space after the colon, the copy stays unchanged and local
        // contacts stay off.
        Files.write(data.toPath(), new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()), StandardCharsets.UTF_8)
                .replace("\"useLocalContacts\": false", "\"useLocalContacts\": true").getBytes(StandardCharsets.UTF_8));
        server = ContactDataTest.loginAsAlice(data);
        // Creates DeviceContacts and registers it under ContactsContract.AUTHORITY, so
        // address-book queries reach it.
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        // Both contacts permissions are granted before the tab opens, so the local list can read
        // the provider.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        ListView list = openContactTab();
        list.performItemClick(null, row(adapter(list), "localId"), 0);
        Intent open = nextStarted();
        assertEquals(LocalContactActivity.class.getName(), open.getComponent().getClassName());
        Activity local = Robolectric.buildActivity(LocalContactActivity.class, open).setup().get();
        ListView rows = local.findViewById(R.id.lv_local_contact);
        ContactListAdapter2 shown = (ContactListAdapter2) ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        // The local list fills asynchronously, so the test waits for its single entry.
        Await.until(() -> shown.getCount() == 1);
        // The provider stores the number as 139 0000 0009, but the shown number is expected
        // without the spaces.
        assertEquals("Dan Device 13900000009", shown.getContact(0).displayName + " " + shown.getContact(0).getPhoneNumbers().get(0).number);
    }

    /** The device's address book: one person with one number. */
    public static class DeviceContacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // The row is added whatever the projection. MatrixCursor.addRow throws
            // IllegalArgumentException unless the projection has exactly 3 columns, which take the
            // values in order.
            cursor.addRow(new Object[]{"41", "Dan Device", "139 0000 0009"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The contact module's start, as the plug-in's start runs it, then the contact tab as the main
     * screen hosts it (ContactFragment, whose first tab is the contacts list), its list filled.
     */
    private static ListView openContactTab() throws InterruptedException {
        // ContactApplication is the only module initialized here.
        ModuleInitializer.initModules(RuntimeEnvironment.getApplication(), new String[]{ContactApplication.class.getName()});
        // The title string is passed as it stands; the fragment class name comes from the fragment
        // the Router supplies.
        Router.startFragmentContentActivity("通讯录", Router.getContactsFragment().getClass().getName(), null, false);
        Activity tab = Robolectric.buildActivity(FragmentContentActivity.class, nextStarted()).setup().get();
        // Idling runs the posted work, including fragment transactions, before the list view is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = tab.findViewById(R.id.lv_contact);
        // The list loads asynchronously, so openContactTab returns only once it holds the 7 rows
        // these tests expect.
        Await.until(() -> adapter(list).getCount() == 7);
        return list;
    }

    private static SimpleContactAdapter adapter(ListView list) {
        // ListView wraps its adapter in a HeaderViewListAdapter once a header is added, so the
        // real adapter is unwrapped here.
        return (SimpleContactAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The list position (after the pull-to-refresh header) of the row with this id. */
    private static int row(SimpleContactAdapter adapter, String id) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (id.equals(adapter.getContact(i).id)) {
                return i + 1;
            }
        }
        // A missing id fails the test with that id as the message.
        throw new AssertionError(id);
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
