package com.taltanix.contact.ui;

import static com.taltanix.contact.ContactDataTest.await;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.taltanix.contact.ContactDataTest;
import com.taltanix.mpublic.bean.contact.OrganizationTreeNode;
import com.taltanix.sdk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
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
        await(() -> rows(tree).equals(Arrays.asList("Head Office")));
        tree.performItemClick(null, 1, 0);
        assertEquals(Arrays.asList("Head Office", "Operations", "Engineering"), rows(tree));
        tree.performItemClick(null, 2, 0);
        assertEquals(Arrays.asList("Head Office", "Operations", "Alice Wang", "Bob Li", "Engineering"), rows(tree));

        EditText search = screen.findViewById(R.id.etSearchCondition);
        search.setText("carol");
        await(() -> rows(tree).equals(Arrays.asList("Head Office", "Engineering", "Carol Zhao")));
        search.setText("bl");
        await(() -> rows(tree).equals(Arrays.asList("Head Office", "Operations", "Bob Li")));
    }

    /** The names of the shown tree rows, top to bottom. */
    static List<String> rows(ListView tree) {
        ListAdapter adapter = tree.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = tree.getHeaderViewsCount(); i < adapter.getCount(); i++) {
            OrganizationTreeNode node = (OrganizationTreeNode) adapter.getItem(i);
            names.add(node.isContact() ? node.getContactInfo().displayName : node.getOrganizationInfo().name);
        }
        return names;
    }
}
