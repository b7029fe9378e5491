package com.taltanix.contact.ui;

import static com.taltanix.contact.ContactDataTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.taltanix.contact.ContactDataTest;
import com.taltanix.contact.ui.adapter.SimpleContactAdapter;
import com.taltanix.contact.ui.fragment.ContactNoToolBarFragment;
import com.taltanix.mpublic.router.Router;
import com.taltanix.sdk.R;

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
        Router.startFragmentContentActivity("通讯录", ContactNoToolBarFragment.class.getName(), null, false);
        Activity tab = Robolectric.buildActivity(FragmentContentActivity.class, nextStarted()).setup().get();
        ListView list = tab.findViewById(R.id.lv_contact);
        SimpleContactAdapter adapter = (SimpleContactAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        await(() -> adapter.getCount() == 7);
        assertEquals("Alice Wang", adapter.getContact(row(adapter, "c1") - 1).displayName);
        assertEquals("共3位联系人", ((TextView) tab.findViewById(R.id.contact_count)).getText().toString());

        list.performItemClick(null, row(adapter, "organization_id"), 0);
        assertEquals(OrganizationActivity.class.getName(), nextStarted().getComponent().getClassName());
        list.performItemClick(null, row(adapter, "groupId"), 0);
        assertEquals(GroupListActivity.class.getName(), nextStarted().getComponent().getClassName());
        list.performItemClick(null, row(adapter, "c2"), 0);
        Intent detail = nextStarted();
        assertEquals(ContactDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("c2", detail.getStringExtra("contactId"));
    }

    /** The list position (after the pull-to-refresh header) of the row with this id. */
    private static int row(SimpleContactAdapter adapter, String id) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (id.equals(adapter.getContact(i).id)) {
                return i + 1;
            }
        }
        throw new AssertionError(id);
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
