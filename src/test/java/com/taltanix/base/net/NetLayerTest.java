package com.taltanix.base.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.koushikdutta.ion.Response;
import com.taltanix.base.net.base.NetManager;
import com.taltanix.base.net.base.OnRequestResultListener;
import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.base.setting.SettingManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NetLayerTest {

    private StandInServer server;

    /** What a listener got: the response and the parsed result. */
    static class Reply implements OnRequestResultListener {
        Response<String> response;
        NiuxinResultInfo info;
        boolean done;

        @Override
        public void onResult(Response<String> response, NiuxinResultInfo info) {
            this.response = response;
            this.info = info;
            done = true;
        }

        Reply await() throws InterruptedException {
            long end = System.currentTimeMillis() + 15000;
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(0, new File("stubs/server/data.json"));
        NetManager.getInstance().setContext(RuntimeEnvironment.getApplication());
        NetManager.getInstance().setServerUrl("AS", "127.0.0.1:" + server.getPort());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void passwordLoginFetchesConfiguration() throws Exception {
        Reply reply = new Reply();
        NetManager.getInstance().loginWithPassword("alice", "alice-pass", "nuchat_alice_123", reply);
        assertEquals(0, reply.await().info.status.code);
        assertNotNull(NetManager.getInstance().getToken());
        assertEquals("127.0.0.1", SettingManager.getInstance().getValue(SettingManager.SettingKey.INFORBUS_IP));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        Reply reply = new Reply();
        NetManager.getInstance().loginWithPassword("alice", "nope", "nuchat_alice_123", reply);
        assertEquals(1, reply.await().info.status.code);
        assertNull(NetManager.getInstance().getToken());
    }
}
