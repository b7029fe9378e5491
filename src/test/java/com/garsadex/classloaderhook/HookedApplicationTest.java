package com.garsadex.classloaderhook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.garsadex.ssl.vpn.common.Res;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = HookedApplication.class, instrumentedPackages = "com.garsadex.classloaderhook")
public class HookedApplicationTest {

    /** The original application named by the test inject_config.properties. */
    public static class OriginalApp extends Application {
        static OriginalApp created;

        @Override
        public void onCreate() {
            super.onCreate();
            created = this;
        }
    }

    @Test
    public void startCreatesOriginalApplicationAndHandsOver() {
        HookedApplication app = (HookedApplication) RuntimeEnvironment.getApplication();
        assertSame(app, HookedApplication.getInstance());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertSame(app.getBaseContext(), OriginalApp.created.getBaseContext());
        assertSame(OriginalApp.created, ReflectUtils.invokeStatic("android.app.ActivityThread",
                "currentApplication", ReflectUtils.EMPTY_TYPES, new Object[0]));
    }

    @Test
    public void launchOpensAuthComponentAndFinishes() {
        HookedActivity activity = Robolectric.buildActivity(HookedActivity.class, new Intent().putExtra("k", "v")).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.taltanix.auth.ui.LoginActivity", started.getComponent().getClassName());
        assertEquals("v", started.getStringExtra("k"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void secondLaunchWhileFirstWaitsClosesWithoutForwarding() {
        HookedActivity first = Robolectric.buildActivity(HookedActivity.class).setup().get();
        HookedActivity second = Robolectric.buildActivity(HookedActivity.class).setup().get();
        assertTrue(second.isFinishing());
        assertNull(shadowOf(second).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNotNull(shadowOf(first).getNextStartedActivity());
    }

    @Test
    public void crashShowsToastAndHandsOnToPreviousHandler() {
        Throwable[] handed = new Throwable[1];
        CrashHandler handler = new CrashHandler(RuntimeEnvironment.getApplication(), (t, e) -> handed[0] = e);
        RuntimeException crash = new RuntimeException("crash");
        handler.uncaughtException(Thread.currentThread(), crash);
        assertEquals(Res.string.crash_toast, ShadowToast.getTextOfLatestToast());
        assertSame(crash, handed[0]);
    }
}
