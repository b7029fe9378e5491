package com.taltanix.mpublic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.taltanix.Await;
import android.app.Application;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.taltanix.FreshProcess;
import com.taltanix.base.net.base.NetManager;
import com.taltanix.base.net.base.OnRequestResultListener;
import com.taltanix.mpublic.base.BaseApplication;
import com.taltanix.mpublic.parent.MainFragment;
import com.taltanix.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    @Test
    public void networkTestReportsSuccessAndFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInServer server = FreshProcess.startWithServer(new File("stubs/server/data.json"));
        BaseApplication.init(app, false);
        boolean[] loggedIn = {false};
        OnRequestResultListener login = (response, info) -> loggedIn[0] = true;
        // The session must exist before checkVersion, which tests the network against the server.
        NetManager.getInstance().loginWithPassword("alice", "alice-pass", "nuchat_alice_123", login);
        Await.until(() -> loggedIn[0]);

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MainFragment fragment = new MainFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "main").commitNow();
        fragment.checkVersion();
        // This runs the posted main-thread work, so the dialog is up before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        // the dialog shows while the server answers, and goes with no failure toast
        assertEquals(app.getString(R.string.net_testing),
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.loaderror_prompt)).getText().toString());
        // The server's answer dismisses the dialog. A null toast means none has been shown at all
        // in this test.
        Await.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());

        // With the server gone, the same check must end in the failure toast, and the dialog must
        // be closed on that path too.
        server.stop();
        fragment.checkVersion();
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.net_test_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
