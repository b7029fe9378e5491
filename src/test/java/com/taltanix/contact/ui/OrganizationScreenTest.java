/*
 * Drives the organisation tree screens against a server that ContactDataTest.loginAsAlice starts
 * and logs into, and that tearDown stops after each test. The first test expands nodes by clicking
 * rows and filters the tree through the search field. The second ticks contacts in
 * SelectOrganizationContactActivity, passes its result back to OrganizationActivity and checks the
 * new group both through the contacts API and in the server's group list. The tree fills
 * asynchronously, so Await.until polls rows() until it shows the expected names.
 */
package com.taltanix.contact.ui;

import com.taltanix.Await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.taltanix.contact.ContactDataTest;
import com.taltanix.mpublic.bean.GroupInfoIfShow;
import com.taltanix.mpublic.bean.contact.OrganizationTreeNode;
import com.taltanix.mpublic.net.ContactNetwork;
import com.taltanix.mpublic.net.bean.NiuxinGroupListInfo;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.mpublic.router.api.IContactsApi;
import com.taltanix.sdk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OrganizationScreenTest {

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
    public void treeExpandsAndSearchFindsByNameAndPinyin() throws Exception {
        OrganizationActivity screen = Robolectric.buildActivity(OrganizationActivity.class).setup().get();
        ListView tree = screen.findViewById(R.id.lv_organization);
        // Before the wait ends, only the root is shown.
        Await.until(() -> rows(tree).equals(Arrays.asList("Head Office")));
        // ListView positions count the one header view, so position 1 is Head Office; clicking it
        // inserts its child organisations below it.
        tree.performItemClick(null, 1, 0);
        assertEquals(Arrays.asList("Head Office", "Operations", "Engineering"), rows(tree));
        // Position 2 is Operations; expanding it puts its contacts between Operations and
        // Engineering.
        tree.performItemClick(null, 2, 0);
        assertEquals(Arrays.asList("Head Office", "Operations", "Alice Wang", "Bob Li", "Engineering"), rows(tree));

        EditText search = screen.findViewById(R.id.etSearchCondition);
        // A match shows the contact with only its ancestor organisations, and the rest of the tree
        // is hidden.
        search.setText("carol");
        Await.until(() -> rows(tree).equals(Arrays.asList("Head Office", "Engineering", "Carol Zhao")));
        // "bl" is not a substring of any name, yet it still finds Bob Li under Operations.
        search.setText("bl");
        Await.until(() -> rows(tree).equals(Arrays.asList("Head Office", "Operations", "Bob Li")));
    }

    @Test
    public void contactsChosenInTheOrganizationBecomeAGroupTheServerLists() throws Exception {
        OrganizationActivity screen = Robolectric.buildActivity(OrganizationActivity.class).setup().get();
        shadowOf(screen).clickMenuItem(R.id.action_create_group_chat);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        SelectOrganizationContactActivity select = Robolectric.buildActivity(SelectOrganizationContactActivity.class, pick).setup().get();
        ListView tree = select.findViewById(R.id.lv_organization);
        Await.until(() -> rows(tree).equals(Arrays.asList("Head Office")));
        // ticking the root chooses everyone under it
        tree.getAdapter().getView(1, null, tree).findViewById(R.id.checkbox).performClick();
        // typing in the search field rebuilds the tree and keeps the ticks
        Object shown = tree.getAdapter().getItem(1);
        ((EditText) select.findViewById(R.id.etSearchCondition)).setText("H");
        Await.until(() -> tree.getAdapter().getItem(1) != shown);
        shadowOf(select).clickMenuItem(R.id.action_sure);
        // After the rebuild, the result still carries all three contacts ticked through the root.
        assertEquals(22, shadowOf(select).getResultCode());
        Intent chosen = shadowOf(select).getResultIntent();
        assertEquals(new HashSet<>(Arrays.asList("c1", "c2", "c3")), new HashSet<>(chosen.getStringArrayListExtra("ids")));

        // Passing the picker's result back to the screen starts group creation; the wait ends once
        // the contacts API lists two groups.
        shadowOf(screen).receiveResult(pick, 22, chosen);
        IContactsApi contacts = Api.getApiContacts();
        Await.until(() -> contacts.getGroupInfo().size() == 2);
        // The new group is taken to be the first entry of the list.
        String id = contacts.getGroupInfo().get(0).id;
        // the server's group list holds it
        List<GroupInfoIfShow> listed = new ArrayList<>();
        // The callback fills listed, and the wait below polls until the response has arrived.
        ContactNetwork.getInstance().requestGroupList(0, 100, (response, info) -> listed.addAll(((NiuxinGroupListInfo) info).data));
        Await.until(() -> !listed.isEmpty());
        GroupInfoIfShow created = null;
        // Keeps the last group whose id matches; if none does, created stays null and the
        // assertion below throws.
        for (GroupInfoIfShow group : listed) {
            created = id.equals(group.id) ? group : created;
        }
        assertEquals(new HashSet<>(Arrays.asList("c1", "c2", "c3")), new HashSet<>(created.contactIds));
    }

    /** The names of the shown tree rows, top to bottom. */
    static List<String> rows(ListView tree) {
        ListAdapter adapter = tree.getAdapter();
        List<String> names = new ArrayList<>();
        // The adapter's count includes header views, so starting at the header count walks exactly
        // the tree rows.
        for (int i = tree.getHeaderViewsCount(); i < adapter.getCount(); i++) {
            OrganizationTreeNode node = (OrganizationTreeNode) adapter.getItem(i);
            names.add(node.isContact() ? node.getContactInfo().displayName : node.getOrganizationInfo().name);
        }
        return names;
    }
}
