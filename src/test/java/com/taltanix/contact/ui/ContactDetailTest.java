/*
 * Opens ContactDetailActivity through the Router after the shared alice login. For server contact
 * c3 it checks the name and the phone list, then follows the portrait click into
 * PortraitDetailActivity until its loading dialog closes. A second test opens local contact id 1
 * and expects an empty screen. Robolectric records the activities the Router starts instead of
 * launching them, and each test builds the recorded intent with buildActivity.
 */
package com.taltanix.contact.ui;

import com.taltanix.Await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.taltanix.contact.ContactDataTest;
import com.taltanix.mpublic.router.Router;
import com.taltanix.sdk.R;

import org.fenvavia.ngn.NgnApplication;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ContactDetailTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = ContactDataTest.loginAsAlice();
        // the SIP engine module starts with the plug-in; the detail asks it whether video calls can be made
        new NgnApplication().onCreateModuleApp(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void detailShowsTheNumbersAndOpensThePortrait() throws Exception {
        // This is a server contact, opened with false; the local-contact test passes true.
        Router.startContactsDetailActivity("c3", false);
        // The Router starts from the application context, so the intent is read from the shadow
        // application.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class, open).setup().get();
        assertEquals("Carol Zhao", ((TextView) detail.findViewById(R.id.tv_user)).getText().toString());
        ListView numbers = detail.findViewById(R.id.phone_list);
        // c3 has two numbers, and 13800000003 is the row at position 1.
        assertEquals(2, numbers.getAdapter().getCount());
        assertEquals("13800000003", ((TextView) numbers.getAdapter().getView(1, null, numbers).findViewById(R.id.phone_num)).getText().toString());

        detail.findViewById(R.id.img_portrait_detail).performClick();
        // This start comes from the activity, so it is read from the activity's shadow rather than
        // the application's.
        Intent portrait = shadowOf(detail).getNextStartedActivity();
        assertEquals("c3", portrait.getStringExtra("contactId"));
        Robolectric.buildActivity(PortraitDetailActivity.class, portrait).setup();
        // The latest dialog after setup is the one the portrait screen shows while it waits.
        Dialog loading = ShadowDialog.getLatestDialog();
        // the server's answer for the picture ends the wait
        Await.until(() -> !loading.isShowing());
    }

    @Test
    public void localContactOpensEmptyWhileTheContactsPermissionIsAsked() {
        // The contacts permission is not granted in this test, so the detail cannot read the
        // device entry.
        Router.startContactsDetailActivity("1", true);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class, open).setup().get();
        assertEquals("", ((TextView) detail.findViewById(R.id.tv_user)).getText().toString());
        assertEquals(0, ((ListView) detail.findViewById(R.id.phone_list)).getAdapter().getCount());
    }
}
