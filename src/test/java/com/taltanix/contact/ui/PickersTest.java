/*
 * Runs each contact and group picker activity under Robolectric from launch to result. A bare
 * caller activity launches the picker through Router or an intent. open() takes the intent that
 * the caller started for a result and builds that picker from it. The test then taps rows,
 * confirms, and uses result() to read the intent the picker finished with. Each test starts with a
 * fresh login from ContactDataTest.loginAsAlice and a fresh caller, and the server is stopped
 * afterwards. A picker must be started before open() can fetch it, and it must be finished before
 * result() can check RESULT_OK.
 */
package com.taltanix.contact.ui;

import com.taltanix.Await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.contact.ContactDataTest;
import com.taltanix.contact.ui.adapter.ContactChooseAdapter;
import com.taltanix.mpublic.bean.GroupOrContaceInfo;
import com.taltanix.mpublic.bean.contact.event.ChooseContactAndGroupEvent;
import com.taltanix.mpublic.router.Router;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.sdk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    /**
     * This is the server that the login helper returns; it is stopped after each test so that the
     * next login gets a new one.
     */
    private StandInServer server;
    /**
     * This activity exists only to launch pickers for a result; Robolectric records what it
     * starts, and open() reads that record.
     */
    private Activity caller;

    @Before
    public void setUp() throws Exception {
        // The login runs first so that the contacts and groups the pickers list can be loaded.
        server = ContactDataTest.loginAsAlice();
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void chooseGroupReturnsTheTickedGroups() {
        // Passing null means no group is preselected, and 7 is the request code.
        Router.startChooseGroupActivityForEle(caller, null, 7);
        Activity picker = open(ChooseGroupActivity.class);
        RecyclerView groups = picker.findViewById(R.id.search_monitor_list);
        // The picker is expected to list group g1 at position 0.
        groups.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(picker).clickMenuItem(R.id.action_sure);
        assertEquals(Arrays.asList("g1"), result(picker).getStringArrayListExtra("chosen_group_ids"));

        // a preselected group comes back when the picker is confirmed untouched
        Router.startChooseGroupActivityForEle(caller, new ArrayList<>(Arrays.asList("g1")), 7);
        Activity again = open(ChooseGroupActivity.class);
        shadowOf(again).clickMenuItem(R.id.action_sure);
        assertEquals(Arrays.asList("g1"), result(again).getStringArrayListExtra("chosen_group_ids"));
    }

    @Test
    public void chooseContactOrGroupReturnsTheTickedContacts() {
        // The empty list means no contact is preselected.
        caller.startActivityForResult(Router.getChooseContactActivityIntent(caller, new ArrayList<>()), 7);
        Activity picker = open(ChooseContactOrGroupActivity.class);
        // Row 1 of the contact-or-group list is expected to hold contact c3.
        tick(picker, 1);
        shadowOf(picker).clickMenuItem(R.id.action_sure);
        assertEquals(Arrays.asList("c3"), result(picker).getSerializableExtra("data"));
    }

    @Test
    public void chosenListPickerChoosesOnlyFromTheGivenList() {
        // The candidate list holds only c2, fetched through the contacts API, so the picker is
        // given a single contact to choose from.
        ArrayList<ContactInfo> given = new ArrayList<>(Arrays.asList(Api.getApiContacts().getContactById("c2")));
        caller.startActivityForResult(Router.getChooseContactsInChoosenActivityIntent(caller, new ArrayList<>(), given), 7);
        Activity picker = open(ChooseContactsInChoosenListsActivity.class);
        ListView candidates = picker.findViewById(R.id.choosecontactorgroup_list);
        // A count of one shows that the picker lists only the given contacts and not the whole
        // directory.
        assertEquals(1, candidates.getAdapter().getCount());
        tick(picker, 0);
        shadowOf(picker).clickMenuItem(R.id.action_sure);
        assertEquals(Arrays.asList("c2"), result(picker).getSerializableExtra("data"));
    }

    @Test
    public void chooseContactInGroupReturnsTheTappedMember() throws Exception {
        Router.chooseContactsInGroupActivity(caller, 7, "g1");
        Activity picker = open(ChooseContactInGroupActivity.class);
        ListView members = picker.findViewById(R.id.choose_contact_list);
        // The members of g1 load in the background, so the test waits until both rows are present
        // before it taps.
        Await.until(() -> members.getAdapter().getCount() == 2);
        // A single tap on position 1 is expected to finish the picker with c2, with no confirm
        // menu step.
        members.performItemClick(null, 1, 0);
        assertEquals("c2", ((ContactInfo) result(picker).getSerializableExtra("contactInfo")).id);
    }

    @Test
    public void contactAndGroupPickerReturnsAPickedNumberAndAPickedContact() throws Exception {
        Router.startChooseContactAndGroupActivity(caller, 7);
        ChooseContactAndGroupActivity picker = (ChooseContactAndGroupActivity) open(ChooseContactAndGroupActivity.class);
        ListView rows = picker.findViewById(R.id.lv_contact);
        // The list adapter is wrapped for header views, so it is unwrapped to reach
        // ContactChooseAdapter and look up rows by contact id.
        ContactChooseAdapter adapter = (ContactChooseAdapter) ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        // The test waits for all five rows to load; tap() finds a row by id, so row order does not
        // matter.
        Await.until(() -> adapter.getCount() == 5);
        // This row launches the phone-number picker for a result from this picker, not from the
        // caller, so that intent is read from the picker's own shadow.
        tap(adapter, rows, "PHONE_NUMBER_ID");
        ShadowActivity.IntentForResult numbers = shadowOf(picker).getNextStartedActivityForResult();
        Activity numberPicker = Robolectric.buildActivity(ChooseContactPhoneNumActivity.class, numbers.intent).setup().get();
        ExpandableListView members = numberPicker.findViewById(R.id.tobe_invited_contacts);
        // The adapter can still be null while the contacts load, so it is checked before its group
        // count of three.
        Await.until(() -> members.getExpandableListAdapter() != null && members.getExpandableListAdapter().getGroupCount() == 3);
        // Carol's second number
        members.getExpandableListAdapter().getChildView(2, 1, true, null, members).findViewById(R.id.conference_member_item).performClick();
        // Confirming with this menu item finishes the number picker with the numbers that are
        // ticked.
        shadowOf(numberPicker).clickMenuItem(R.id.action_invite_member_next);
        ArrayList<GroupOrContaceInfo> picked = result(numberPicker).getParcelableArrayListExtra("CHOSEN_CONTACT_PHONE_NUMBERS");
        // The id and the phone are joined into one string, so a single assertion checks both
        // fields of the first pick.
        assertEquals("c3 13800000003", picked.get(0).id + " " + picked.get(0).phone);

        // Tapping a contact row finishes the outer picker at once, with the choice wrapped in a
        // ChooseContactAndGroupEvent.
        tap(adapter, rows, "c2");
        ChooseContactAndGroupEvent chosen = (ChooseContactAndGroupEvent) result(picker).getSerializableExtra("contactAndGroupResult");
        assertEquals("c2", chosen.getGroupOrContaceInfos().get(0).id);
    }

    /**
     * Scans the rows in order, then builds and clicks the llChooseContact view of the first row
     * whose contact id matches. If no row matches, it throws AssertionError with the id, so a
     * missing contact fails the test instead of tapping nothing.
     */
    private static void tap(ContactChooseAdapter adapter, ListView rows, String id) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (id.equals(adapter.getContact(i).id)) {
                // getView with a null convertView creates a new row view bound to position i, so
                // the click does not depend on the list having laid that row out.
                adapter.getView(i, null, rows).findViewById(R.id.llChooseContact).performClick();
                return;
            }
        }
        throw new AssertionError(id);
    }

    /** The picker the caller started for a result. */
    private Activity open(Class<? extends Activity> type) {
        // Each call uses up the next intent that was started for a result, so calls to open() must
        // follow the order of the starts.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        // The test fails here if the caller launched a different activity from the one expected.
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the picker's views are inflated before the
        // test looks them up.
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /** Taps the row at this position of a contact-or-group list. */
    private static void tick(Activity picker, int position) {
        // This works only for pickers whose layout has choosecontactorgroup_list.
        ListView list = picker.findViewById(R.id.choosecontactorgroup_list);
        // The row is built from the adapter with no recycled view and its item layout is clicked,
        // so on-screen layout is not needed.
        list.getAdapter().getView(position, null, list).findViewById(R.id.choosecontactorgroup_item_layout).performClick();
    }

    /**
     * Every caller of result() also asserts that the picker finished with RESULT_OK; the result
     * intent is returned only after that check passes.
     */
    private static Intent result(Activity picker) {
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent();
    }
}
