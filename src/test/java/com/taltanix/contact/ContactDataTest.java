/*
 * Checks the contact data layer after a full login. It covers the sync that stores contacts,
 * groups and organizations, reading them back into new store instances, paged reads from
 * ContactDatabase, and creating and leaving a group on the server. The static loginAs helpers are
 * also used by the contact UI tests. They start a server and a fresh process, initialize
 * BaseApplication and LoginManager, log in through the auth API, and wait until
 * OrganizationManager reports version v1. One test registers itself on EventBus to count
 * successful organization refreshes.
 */
package com.taltanix.contact;

import com.taltanix.Await;
import com.taltanix.Await.Reply;
import com.taltanix.FreshProcess;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.taltanix.auth.feature.manager.LoginManager;
import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.contact.feature.impl.ContactDatabase;
import com.taltanix.contact.feature.manager.AppContactManager;
import com.taltanix.contact.feature.manager.GroupStore;
import com.taltanix.contact.feature.manager.LocalContactManager;
import com.taltanix.contact.feature.manager.OrganizationManager;
import com.taltanix.mpublic.base.BaseApplication;
import com.taltanix.mpublic.bean.GroupInfoIfShow;
import com.taltanix.mpublic.net.bean.NiuxinGroupInfo;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.mpublic.router.api.IContactsApi;

import com.taltanix.mpublic.bean.contact.event.RefreshOrganizationsEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ContactDataTest {

    private StandInServer server;
    private IContactsApi contacts;
    private final AtomicInteger organizationsRefreshed = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        server = loginAsAlice();
        contacts = Api.getApiContacts();
    }

    /** A fresh process logged in as alice against a new stand-in server, its sync done; the caller stops the server. */
    public static StandInServer loginAsAlice() throws Exception {
        return loginAsAlice(new File("stubs/server/data.json"));
    }

    /** The same, against a server with this data file. */
    public static StandInServer loginAsAlice(File data) throws Exception {
        return loginAs(data, "alice", "alice-pass");
    }

    /** The same, as this account. */
    public static StandInServer loginAs(File data, String user, String password) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // LocalContactManager.class is passed to FreshProcess as it stands.
        StandInServer server = FreshProcess.startWithServer(data, LocalContactManager.class);
        // BaseApplication and LoginManager are set up in this order before the login call.
        BaseApplication.init(app, false);
        LoginManager.getInstance().init(app);
        Reply login = new Reply();
        // the login path runs ContactsApi.init(true) before its callback
        Api.getApiAuth().login(user, password, "nuchat_" + user + "_123", true, login);
        assertEquals(0, login.await().info.status.code);
        // The login callback alone is not enough, because the sync goes on after it; version v1
        // marks the organizations as stored.
        Await.until(() -> "v1".equals(OrganizationManager.getInstance().getVersionId()));
        return server;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Subscribe
    public void onOrganizationsRefreshed(RefreshOrganizationsEvent event) {
        // Failed refreshes are not counted, so only successful syncs move the counter.
        if (event.isSuccess()) {
            organizationsRefreshed.incrementAndGet();
        }
    }

    @Test
    public void loginSyncStoresContactsGroupsAndOrganizations() throws Exception {
        // a second sync of the same version keeps what the first stored, and each sync reports once
        EventBus.getDefault().register(this);
        contacts.updateContactAndOrganization();
        Await.until(() -> organizationsRefreshed.get() == 1);
        contacts.updateContactAndOrganization();
        // The wait accepts 2 or more so that it always ends. The sleep then gives a late extra
        // report time to arrive, so the exact check of 2 catches it.
        Await.until(() -> organizationsRefreshed.get() >= 2);
        Thread.sleep(300);
        assertEquals(2, organizationsRefreshed.get());
        EventBus.getDefault().unregister(this);
        // a restart: the stores read back what the sync saved
        for (Class<?> single : new Class<?>[]{AppContactManager.class, GroupStore.class, OrganizationManager.class}) {
            Field field = single.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        // Each store is initialized again for alice's contact id c1.
        AppContactManager.getInstance().setContext(RuntimeEnvironment.getApplication(), "c1");
        GroupStore.getInstance().init(RuntimeEnvironment.getApplication(), "c1");
        OrganizationManager.getInstance().initialize(RuntimeEnvironment.getApplication(), "c1");
        // The reload completes asynchronously, so the test waits for all 3 contacts and all 3
        // organizations.
        Await.until(() -> contacts.getAppContact().size() == 3 && contacts.getOrganizationList().size() == 3);

        assertEquals("c3", contacts.getContactId("13800000003"));
        assertEquals(Arrays.asList("o2"), contacts.getContactById("c2").organizationId);
        assertEquals("Operations", contacts.getDefaultOrganizationInfo().name);
        assertEquals("o1", contacts.getOrganization("o3").parentId);
        assertEquals(Arrays.asList("g1"), groupIds());
    }

    @Test
    public void storedVersionWithNoContactsLoadsEmptyAndTheNextLoadStillRuns() throws Exception {
        // This creates empty contact tables for version v0, a version the sync never filled.
        ContactDatabase.getInstance().createContactTables("v0");
        // Copy-on-write, because the load callback may add entries on another thread while the
        // test thread reads the size.
        List<List<ContactInfo>> loads = new CopyOnWriteArrayList<>();
        ContactDatabase.getInstance().getContactsByPage("v0", loads::add);
        Await.until(() -> loads.size() == 1);
        // An empty version still calls back once, with an empty list.
        assertEquals(0, loads.get(0).size());
        ContactDatabase.getInstance().getContactsByPage("v1", loads::add);
        Await.until(() -> loads.size() == 2);
        // The v1 tables from the login sync give all 3 contacts, which shows the earlier empty
        // load did not block the next one.
        assertEquals(3, loads.get(1).size());
    }

    @Test
    public void createdGroupJoinsNextGroupListAndExitRemovesIt() throws Exception {
        Reply created = new Reply();
        contacts.createGroup("Duty", Arrays.asList("c1", "c3"), created);
        String id = ((NiuxinGroupInfo) created.await().info).data.id;
        // The new group is expected to appear only after the group list is refreshed from the
        // server.
        contacts.start2UpdateGroup();
        Await.until(() -> groupIds().contains(id));
        assertEquals(Arrays.asList("c1", "c3"), contacts.getGroup(id).contactIds);

        Reply exited = new Reply();
        contacts.exitGroup(id, exited);
        assertEquals(0, exited.await().info.status.code);
        // After exiting, another refresh must drop the group again, leaving only g1.
        contacts.start2UpdateGroup();
        Await.until(() -> !groupIds().contains(id));
        assertEquals(Arrays.asList("g1"), groupIds());
    }

    /**
     * Collects group ids in the order getGroupInfo returns them, so the assertions also check that
     * order.
     */
    private List<String> groupIds() {
        List<String> ids = new ArrayList<>();
        for (GroupInfoIfShow group : contacts.getGroupInfo()) {
            ids.add(group.id);
        }
        return ids;
    }
}
