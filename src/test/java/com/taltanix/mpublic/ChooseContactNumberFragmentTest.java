/*
 * Tests search and selection in the contact-number picker fragment. A login first loads the three
 * app contacts, and then the server is stopped, so every search runs on contact data already
 * loaded. The fragment is added to a bare activity, and the test types into its search box and
 * reads its expandable list. names() sets a query, waits for a new adapter and returns the names
 * of the listed groups. The selection listener adds a copy of each reported selection to reports.
 */
package com.taltanix.mpublic;

import static org.junit.Assert.assertEquals;

import com.taltanix.Await;
import android.app.Application;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.contact.ContactDataTest;
import com.taltanix.mpublic.fragments.ChooseContactNumberFragment;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.mpublic.widget.ChooseContactNumberView;
import com.taltanix.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ChooseContactNumberFragmentTest {

    /**
     * The test sets both fields after the fragment is attached, and names() reads them, so names()
     * must not run before that point.
     */
    private ChooseContactNumberView list;
    private EditText search;

    @Test
    public void searchesByNameNumberAndPinyinAndReportsOneNumberPerContact() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInServer server = ContactDataTest.loginAsAlice();
        // The test waits for all three contacts before stopping the server, so none of the
        // searches below can depend on it.
        Await.until(() -> Api.getApiContacts().getAppContact().size() == 3);
        server.stop();

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ChooseContactNumberFragment fragment = new ChooseContactNumberFragment();
        List<Map<String, ContactInfo>> reports = new ArrayList<>();
        // Each report is copied, so later changes to the map that is passed in cannot alter what
        // was recorded.
        fragment.setSelectionListener(chosen -> reports.add(new java.util.LinkedHashMap<>(chosen)));
        // commitNow attaches the fragment synchronously, so its views can be looked up on the next
        // line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        list = activity.findViewById(R.id.tobe_invited_contacts);
        search = activity.findViewById(R.id.editText_search_choose);

        // Queries can match a full name, initials, name letters or a number; 8001 matches no
        // contact and lists the unknown-user row.
        assertEquals("[Bob Li]", names("bob"));
        assertEquals("[Carol Zhao]", names("cz"));
        assertEquals("[Alice Wang]", names("alicew"));
        assertEquals("[Carol Zhao]", names("1003"));
        assertEquals("[" + app.getString(R.string.audio_conference_unknown_user) + "]", names("8001"));

        // Carol's two numbers: choosing the second takes the place of the first
        names("carol");
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Group 0 is the only contact listed for "carol", and children 0 and 1 are its two
        // numbers.
        adapter.getChildView(0, 0, false, null, list).performClick();
        adapter.getChildView(0, 1, false, null, list).performClick();
        // Each click reports the whole selection: first only 1003, then only the second number, so
        // a contact holds one number at a time.
        assertEquals("[1003]", reports.get(0).keySet().toString());
        assertEquals("[13800000003]", reports.get(1).keySet().toString());
        assertEquals("Carol Zhao", reports.get(1).get("13800000003").getDisplayName());
        // the chosen strip shows the contact once
        assertEquals(1, ((android.widget.AdapterView<?>) activity.findViewById(R.id.chosen_contact_list)).getAdapter().getCount());
    }

    private String names(String text) throws InterruptedException {
        // The current adapter is captured before typing, because a change is detected by the
        // adapter's identity.
        ExpandableListAdapter before = list.getExpandableListAdapter();
        search.setText(text);
        // each search result comes as a new list, so a new adapter
        Await.until(() -> list.getExpandableListAdapter() != before);
        List<String> names = new ArrayList<>();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Each group is one contact; if no group is listed, the result is "[]".
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            names.add(((ContactInfo) adapter.getGroup(i)).getDisplayName());
        }
        return names.toString();
    }
}
