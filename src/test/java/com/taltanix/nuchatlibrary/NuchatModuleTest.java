package com.taltanix.nuchatlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.os.Process;
import android.provider.Settings;

import com.taltanix.FreshProcess;
import com.taltanix.base.net.base.NetManager;
import com.taltanix.base.setting.SettingManager;
import com.taltanix.mpublic.listener.ActionListener;
import com.taltanix.mpublic.router.api.Api;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import io.dcloud.host.HostRunner;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NuchatModuleTest {

    private StandInServer server;
    /**
     * Each test gets a new host; FreshProcess.start resets the rest.
     */
    private final HostRunner host = new HostRunner();

    @Before
    public void setUp() throws Exception {
        FreshProcess.start();
        server = new StandInServer(0, new File("stubs/server/data.json"));
        host.start(RuntimeEnvironment.getApplication(), new File("package.json"));
        // The plug-in is pointed at the local server on whatever port it bound.
        host.call("setServerUrlData", "127.0.0.1", String.valueOf(server.getPort()));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String last() {
        // Throws if no callback has answered yet, so it is only called after a call that replies.
        return host.answers.get(host.answers.size() - 1);
    }

    @Test
    public void loginStoresContactsAndIsLoginLogoutReply() throws Exception {
        host.call("loginNuchat", "alice", "alice-pass");
        // The answer is compared as exact JSON text, so key order matters.
        assertEquals("{\"code\":0,\"desc\":\"success\"}", last());
        assertEquals("Bob Li", Api.getApiContacts().getContactById("c2").displayName);
        // the app configuration fetched after login is saved
        assertEquals("false", SettingManager.getInstance().getValue(SettingManager.SettingKey.IS_USE_LOCAL_ADDRESS));
        host.call("isLogin");
        // The reply value is the string "isLogin:true", not a boolean.
        assertEquals("{\"isLogin\":\"isLogin:true\"}", last());
        host.call("logout");
        assertEquals("{\"code\":0,\"desc\":\"success\"}", last());
        host.call("isLogin");
        assertEquals("{\"isLogin\":\"isLogin:false\"}", last());
    }

    @Test
    public void refusedLoginAndNoServer() throws Exception {
        host.call("loginNuchat", "alice", "wrong");
        // A refused password answers an empty object. Only an unreachable server gives code -1,
        // and its message varies, so only the prefix is checked.
        assertEquals("{}", last());
        server.stop();
        host.call("loginNuchat", "alice", "alice-pass");
        // The answer is the assertion message, so a failure shows it.
        assertTrue(last(), last().startsWith("{\"code\":-1,"));
    }

    @Test
    public void expiredSessionReconnectsAndTokenLoginWorks() throws Exception {
        host.call("loginNuchat", "alice", "alice-pass");
        String token = NetManager.getInstance().getToken();
        int[] retried = new int[1];
        // The stored token stops working, so reconnection must log in again. onDoneAt reports
        // position 1 for that retry.
        server.expireTokens();
        Api.getApiAuth().reconnection(new ActionListener() {
            @Override
            public void onDone() {
            }

            @Override
            public void onDoneAt(int position) {
                retried[0] = position;
            }
        });
        // settle waits 1.5 s by default for background replies and main-thread work.
        host.settle();
        assertEquals(1, retried[0]);
        String[] code = new String[1];
        Api.getApiAuth().loginByToken("alice", NetManager.getInstance().getToken(),
                (response, info) -> code[0] = info == null ? "null" : String.valueOf(info.status.code));
        host.settle();
        assertEquals("0", code[0]);
        // The reconnect and token login leave a different token than the first login.
        assertTrue(!token.equals(NetManager.getInstance().getToken()));
    }

    @Test
    public void permissionChecksReplyGrantedOrRequest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        // MODE_ERRORED refuses the setting: the reply is 0 and the settings screen is started.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        host.call("checkWriteSystemPermission");
        assertEquals("{\"hasWriteSystemPermission\":0}", last());
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, host.started.get(host.started.size() - 1).getAction());
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        host.call("checkWriteSystemPermission");
        assertEquals("{\"hasWriteSystemPermission\":1}", last());

        host.call("checkExternalStoragePermission");
        // Robolectric grants nothing at first. Both storage permissions are needed for 1.
        assertEquals("{\"hasExternalStoragePermission\":0}", last());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.call("checkExternalStoragePermission");
        assertEquals("{\"hasExternalStoragePermission\":1}", last());
    }
}
