/*
 * Walks the group screens after login. The list must show g1 as Night shift. GroupActivity then
 * renames the group through GroupRenameActivity, adds a member through
 * ChooseContactOrGroupActivity, and leaves it through a confirm dialog. After each step
 * serverGroup checks what the server now lists. The second test logs in as bob and reads pixels of
 * the composed group avatars, which needs native graphics.
 */
package com.taltanix.contact.ui;

import com.taltanix.Await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.taltanix.contact.ContactDataTest;
import com.taltanix.contact.ui.adapter.GroupListAdapter;
import com.taltanix.mpublic.bean.GroupInfoIfShow;
import com.taltanix.mpublic.net.ContactNetwork;
import com.taltanix.mpublic.net.bean.NiuxinGroupListInfo;
import com.taltanix.sdk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GroupScreenTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ContactDataTest.loginAsAlice();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void groupIsRenamedGetsAMemberAndIsLeft() throws Exception {
        GroupListActivity list = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        ListView groups = list.findViewById(R.id.lv_group);
        assertEquals("Night shift", ((GroupListAdapter) ((android.widget.HeaderViewListAdapter) groups.getAdapter()).getWrappedAdapter()).getGroup(0).name);

        // the screen the list opens when a conference module is present
        Intent open = new Intent().putExtra("GROUP_ID", "g1");
        GroupActivity group = Robolectric.buildActivity(GroupActivity.class, open).setup().get();
        // The more menu opens the operation list: item 0 renames and item 1 leaves.
        shadowOf(group).clickMenuItem(R.id.action_more);
        ListView operations = group.findViewById(R.id.operation_type_list);
        operations.performItemClick(null, 0, 0);
        // The rename screen is started for a result, and its intent is kept to pass back with that
        // result.
        Intent rename = shadowOf(group).getNextStartedActivityForResult().intent;
        GroupRenameActivity renaming = Robolectric.buildActivity(GroupRenameActivity.class, rename).setup().get();
        ((EditText) renaming.findViewById(R.id.rename_view)).setText("Day shift");
        shadowOf(renaming).clickMenuItem(R.id.action_sure);
        // Activities built one by one get no result delivered between them, so the rename screen's
        // result is handed to the group screen here.
        shadowOf(group).receiveResult(rename, shadowOf(renaming).getResultCode(), shadowOf(renaming).getResultIntent());
        // The test polls the server until the new name shows, since the rename request is
        // asynchronous.
        Await.until(() -> "Day shift".equals(serverGroup("g1").name));

        group.findViewById(R.id.group_operation_invite).performClick();
        Intent invite = shadowOf(group).getNextStartedActivity();
        ChooseContactOrGroupActivity picker = Robolectric.buildActivity(ChooseContactOrGroupActivity.class, invite).setup().get();
        ListView candidates = picker.findViewById(R.id.choosecontactorgroup_list);
        // Only one contact can be invited; after choosing it, the server must list c1, c2 and c3.
        assertEquals(1, candidates.getAdapter().getCount());
        // The click goes to the layout inside the item view, not to the list item itself.
        candidates.getAdapter().getView(0, null, candidates).findViewById(R.id.choosecontactorgroup_item_layout).performClick();
        shadowOf(picker).clickMenuItem(R.id.action_sure);
        Await.until(picker::isFinishing);
        assertEquals(Arrays.asList("c1", "c2", "c3"), serverGroup("g1").contactIds);

        shadowOf(group).clickMenuItem(R.id.action_more);
        operations.performItemClick(null, 1, 0);
        // Idling shows the confirm dialog so that the latest dialog can be found.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.loaderror_sure).performClick();
        Await.until(group::isFinishing);
        // the server no longer lists it to alice
        assertNull(serverGroup("g1"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void groupAvatarShowsTheMembersPicturesSideBySide() throws Exception {
        server.stop();
        // The same data file, but logged in as bob, so the group list and its avatars are his.
        server = ContactDataTest.loginAs(new File("stubs/server/data.json"), "bob", "bob-pass");
        GroupListActivity list = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        ListView groups = list.findViewById(R.id.lv_group);
        // the store keeps the server's list reversed: g2, then g1
        // g1: alice's blue picture, then bob's orange one
        Bitmap avatar = avatar(groups, 1);
        // Points at 3/10 and 7/10 of the width at mid-height sample the left and right pictures.
        // The same w and h are reused for the second avatar.
        int w = avatar.getWidth(), h = avatar.getHeight();
        assertEquals(Color.rgb(0x34, 0x78, 0xc8), avatar.getPixel(w * 3 / 10, h / 2));
        assertEquals(Color.rgb(0xc8, 0x5a, 0x28), avatar.getPixel(w * 7 / 10, h / 2));
        // Near the top centre the avatar is expected to show the color F5F5F5.
        assertEquals(Color.parseColor("#F5F5F5"), avatar.getPixel(w / 2, h / 8));
        // g2: bob's picture, then the placeholder for carol, who has none
        avatar = avatar(groups, 0);
        assertEquals(Color.rgb(0xc8, 0x5a, 0x28), avatar.getPixel(w * 3 / 10, h / 2));
        assertEquals(Color.parseColor("#90A4AE"), avatar.getPixel(w * 7 / 10, h / 2));
    }

    private static Bitmap avatar(ListView groups, int position) throws InterruptedException {
        // Passing a null convertView builds a fresh row, which starts the avatar load for that
        // position.
        View row = ((HeaderViewListAdapter) groups.getAdapter()).getWrappedAdapter().getView(position, null, groups);
        ImageView icon = row.findViewById(R.id.ivIcon);
        // The avatar is composed asynchronously, so the test waits until it is a bitmap.
        Await.until(() -> icon.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) icon.getDrawable()).getBitmap();
    }

    /** The group as the server lists it to alice now, null if not listed. */
    private static GroupInfoIfShow serverGroup(String id) {
        List<GroupInfoIfShow> listed = new ArrayList<>();
        // A one-element array lets the callback lambda mark completion, because captured locals
        // must be effectively final.
        boolean[] done = new boolean[1];
        // One page of up to 100 groups is fetched with the session now logged in.
        ContactNetwork.getInstance().requestGroupList(0, 100, (response, info) -> {
            listed.addAll(((NiuxinGroupListInfo) info).data);
            done[0] = true;
        });
        try {
            Await.until(() -> done[0]);
        } catch (InterruptedException e) {
            // The interrupt is wrapped because serverGroup is called inside Await.until
            // conditions, and those lambdas cannot throw checked exceptions.
            throw new AssertionError(e);
        }
        for (GroupInfoIfShow group : listed) {
            if (id.equals(group.id)) {
                return group;
            }
        }
        // Null means the server no longer lists the group.
        return null;
    }
}
