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
import com.taltanix.contact.ContactApplication;
import com.taltanix.mpublic.module.ModuleInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = HookedApplication.class, instrumentedPackages = {"com.garsadex.classloaderhook", "com.taltanix.mpublic.base"})
public class HookedApplicationTest {

    @Test
    public void startCreatesOriginalApplicationAndHandsOver() {
        HookedApplication app = (HookedApplication) RuntimeEnvironment.getApplication();
        assertSame(app, HookedApplication.getInstance());
        // the shipped inject configuration names ContactApplication, which chains the auth modules
        Application original = (Application) ReflectUtils.invokeStatic("android.app.ActivityThread",
                "currentApplication", ReflectUtils.EMPTY_TYPES, new Object[0]);
        assertTrue(original instanceof ContactApplication);
        assertSame(app.getBaseContext(), original.getBaseContext());
        List<String> modules = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ModuleInitializer.class.getName())) {
            modules.add(item.msg.split("\\n")[0]);
        }
        assertTrue(modules.toString(), modules.get(0).endsWith("com.taltanix.auth.feature.AuthFeatureApplication"));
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
