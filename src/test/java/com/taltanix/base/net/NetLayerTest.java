/*
 * Runs the network layer against a StandInServer loaded from the stubs data file, a new one for
 * each test. Each test calls NetManager or ContactNetwork with a Reply and blocks on await(). It
 * then checks the status code in the parsed info, the stored token, a setting, or the paging
 * headers of the raw response. Tests that need a session log in as alice first, and the last two
 * run with no session or with a wrong password.
 */
package com.taltanix.base.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.taltanix.Await.Reply;

import com.taltanix.FreshProcess;
import com.taltanix.base.net.base.NetManager;
import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.base.setting.SettingManager;
import com.taltanix.mpublic.net.ContactNetwork;
import com.taltanix.mpublic.net.bean.NiuxinContactListInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NetLayerTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server built from data.json, so server state such as expired
        // tokens never carries over between tests.
        server = FreshProcess.startWithServer(new File("stubs/server/data.json"));
    }

    @After
    public void tearDown() {
        // JUnit runs @After methods even when the test fails, so the server is stopped in every
        // case.
        server.stop();
    }

    @Test
    public void passwordLoginFetchesConfiguration() throws Exception {
        Reply reply = new Reply();
        NetManager.getInstance().loginWithPassword("alice", "alice-pass", "nuchat_alice_123", reply);
        // Code 0 is the success the login is expected to report; the wrong-password test below
        // expects 1 instead.
        assertEquals(0, reply.await().info.status.code);
        assertNotNull(NetManager.getInstance().getToken());
        // The login is expected to store fetched configuration as well, seen here as the
        // INFORBUS_IP setting holding 127.0.0.1.
        assertEquals("127.0.0.1", SettingManager.getInstance().getValue(SettingManager.SettingKey.INFORBUS_IP));
    }

    @Test
    public void expiredTokenIsResentAfterAutomaticRelogin() throws Exception {
        // as LoginManager keeps them after a login
        SettingManager.getInstance().setValue(SettingManager.SettingKey.LOGIN_STATE, "true");
        // These settings, with LOGIN_STATE above, are what the automatic relogin is expected to
        // find in order to log in again.
        SettingManager.getInstance().setValue(SettingManager.SettingKey.FTP_USER, "alice");
        SettingManager.getInstance().setValue(SettingManager.SettingKey.FTP_PWD, "alice-pass");
        // The anonymous Reply passes itself as the callback from its own initializer, so login and
        // wait fit in one expression.
        new Reply() {{ NetManager.getInstance().loginWithPassword("alice", "alice-pass", "nuchat_alice_123", this); }}.await();
        String expired = NetManager.getInstance().getToken();
        // From here on the server refuses the token just kept in expired, so the next request must
        // fail once before it can succeed.
        server.expireTokens();
        // A one-element array lets the lambda store the count, because captured locals must be
        // effectively final.
        int[] retried = new int[1];
        Reply reply = new Reply();
        ContactNetwork.getInstance().reconnect(reply, count -> retried[0] = count);
        assertEquals(0, reply.await().info.status.code);
        // One retry is expected: the first send fails on the expired token, the client logs in
        // again, and the resend succeeds.
        assertEquals(1, retried[0]);
        assertNotEquals(expired, NetManager.getInstance().getToken());
    }

    @Test
    public void pagedListArrivesWhole() throws Exception {
        new Reply() {{ NetManager.getInstance().loginWithPassword("alice", "alice-pass", "nuchat_alice_123", this); }}.await();
        List<String> ids = new ArrayList<>();
        // Paging starts at page 0 with 2 contacts a page; with c1, c2 and c3 the server reports 2
        // pages, so the loop reads c1 and c2, then c3, and stops when ++page reaches 2.
        int page = 0;
        int pages;
        do {
            Reply reply = new Reply();
            ContactNetwork.getInstance().requestContactList(page, 2, reply);
            for (ContactInfo contact : ((NiuxinContactListInfo) reply.await().info).data) {
                ids.add(contact.id);
            }
            // The total is read again on every page, so the loop follows what the server reports
            // rather than a fixed count.
            pages = Integer.parseInt(reply.response.getHeaders().getHeaders().get("x-total-pages"));
            // The x-page header echoes the requested page, which shows that no page was skipped or
            // repeated.
            assertEquals(page, Integer.parseInt(reply.response.getHeaders().getHeaders().get("x-page")));
        } while (++page < pages);
        assertEquals(Arrays.asList("c1", "c2", "c3"), ids);
    }

    @Test
    public void requestWithoutSessionIsRefusedWithCode100() throws Exception {
        Reply reply = new Reply();
        // No login happens in this test, so the request goes out with no token.
        ContactNetwork.getInstance().getVersionId(reply);
        assertEquals(100, reply.await().info.status.code);
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        Reply reply = new Reply();
        NetManager.getInstance().loginWithPassword("alice", "nope", "nuchat_alice_123", reply);
        assertEquals(1, reply.await().info.status.code);
        // A refused login must leave no token behind.
        assertNull(NetManager.getInstance().getToken());
    }
}
