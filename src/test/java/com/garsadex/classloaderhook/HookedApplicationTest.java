/*
 * Robolectric tests of the hooked application and the launch activity. The hooked application
 * creates the configured application, which shares its base context. The launch activity waits,
 * then forwards its intent to the login screen, and a second launch during that wait closes at
 * once. A sign-in through the forwarded screen, against a StandInServer, ends on the contact tab.
 * The crash handler shows a toast and hands the throwable on.
 */
package com.garsadex.classloaderhook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.garsadex.ssl.vpn.common.Res;
import com.taltanix.Await;
import com.taltanix.FreshProcess;
import com.taltanix.auth.AuthScreensTest;
import com.taltanix.auth.ui.LoginActivity;
import com.taltanix.contact.ContactApplication;
import com.taltanix.contact.ui.FragmentContentActivity;
import com.taltanix.contact.ui.fragment.ContactFragment;
import com.taltanix.mpublic.module.ModuleInitializer;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.sdk.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = HookedApplication.class, instrumentedPackages = {"com.garsadex.classloaderhook", "com.taltanix.mpublic.base"})
public class HookedApplicationTest {

    /** Robolectric creates each test's application before the test: the next one starts as in a new process. */
    @After
    public void tearDown() throws Exception {
        FreshProcess.start();
    }

    @Test
    public void startCreatesOriginalApplicationAndHandsOver() {
        // Robolectric builds HookedApplication from the Config annotation, and getInstance must
        // return that very object.
        HookedApplication app = (HookedApplication) RuntimeEnvironment.getApplication();
        assertSame(app, HookedApplication.getInstance());
        // the shipped inject configuration names ContactApplication, which chains the auth modules
        Application original = (Application) ReflectUtils.invokeStatic("android.app.ActivityThread",
                "currentApplication", ReflectUtils.EMPTY_TYPES, new Object[0]);
        // The reflective currentApplication call returns the application the hook handed over to,
        // the one Android itself now reports.
        assertTrue(original instanceof ContactApplication);
        // Both applications must wrap the same base context object.
        assertSame(app.getBaseContext(), original.getBaseContext());
        // Only the first line of each ModuleInitializer log entry is kept, so index 0 names the
        // first module initialised.
        List<String> modules = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ModuleInitializer.class.getName())) {
            modules.add(item.msg.split("\\n")[0]);
        }
        // The auth feature module must come first; the whole list is the failure message.
        assertTrue(modules.toString(), modules.get(0).endsWith("com.taltanix.auth.feature.AuthFeatureApplication"));
    }

    @Test
    public void launchOpensAuthComponentAndSignInOpensTheContactTab() throws Exception {
        // The extra k=v shows whether the forwarded intent carries the launch intent's extras.
        HookedActivity activity = Robolectric.buildActivity(HookedActivity.class, new Intent().putExtra("k", "v")).setup().get();
        // Running 600 ms of looper time lets the activity's delayed forward run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.taltanix.auth.ui.LoginActivity", started.getComponent().getClassName());
        assertEquals("v", started.getStringExtra("k"));
        assertTrue(activity.isFinishing());

        // alice signs in; ContactApplication's main screen is its contact tab in the fragment host
        StandInServer server = new StandInServer(0, new File("stubs/server/data.json"));
        // The server is stopped in finally, so a failing assertion does not leave it listening.
        try {
            // The server was built with port 0, and the port it actually got goes into the saved
            // auth address.
            Api.getApiAuth().saveServerUrlData("127.0.0.1", String.valueOf(server.getPort()), "", "", false);
            Application app = RuntimeEnvironment.getApplication();
            AuthScreensTest.grantLoginScreenPermissions(app);
            // The login screen is built from the forwarded intent, as Android would start it.
            Activity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
            ((EditText) login.findViewById(R.id.login_account)).setText("alice");
            ((EditText) login.findViewById(R.id.login_password)).setText("alice-pass");
            login.findViewById(R.id.logining).performClick();
            Await.until(login::isFinishing);
            // One more idle runs what the finished login posted; the next screen is then read from
            // the application's shadow, not the login activity's.
            shadowOf(Looper.getMainLooper()).idle();
            Intent main = shadowOf(app).getNextStartedActivity();
            assertEquals(FragmentContentActivity.class.getName(), main.getComponent().getClassName());
            FragmentContentActivity host = Robolectric.buildActivity(FragmentContentActivity.class, main).setup().get();
            // The first fragment in the host must be the contact tab.
            assertTrue(host.getSupportFragmentManager().getFragments().get(0) instanceof ContactFragment);
        } finally {
            server.stop();
        }
    }

    @Test
    public void secondLaunchWhileFirstWaitsClosesWithoutForwarding() {
        HookedActivity first = Robolectric.buildActivity(HookedActivity.class).setup().get();
        // The second launch is built before the looper has run, so the first is still inside its
        // wait.
        HookedActivity second = Robolectric.buildActivity(HookedActivity.class).setup().get();
        assertTrue(second.isFinishing());
        assertNull(shadowOf(second).getNextStartedActivity());
        // Only after the wait does the first launch forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNotNull(shadowOf(first).getNextStartedActivity());
    }

    @Test
    public void crashShowsToastAndHandsOnToPreviousHandler() {
        Throwable[] handed = new Throwable[1];
        // The second argument is the handler to hand on to; this lambda keeps what it gets in a
        // one-slot array, since a lambda cannot assign a local.
        CrashHandler handler = new CrashHandler(RuntimeEnvironment.getApplication(), (t, e) -> handed[0] = e);
        RuntimeException crash = new RuntimeException("crash");
        // Called directly on the current thread, so nothing is actually thrown.
        handler.uncaughtException(Thread.currentThread(), crash);
        assertEquals(Res.string.crash_toast, ShadowToast.getTextOfLatestToast());
        // The very same throwable object must reach the previous handler.
        assertSame(crash, handed[0]);
    }
}
