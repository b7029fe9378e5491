/*
 * Checks that the two keep-alive services watch each other and that the job service starts one of
 * them. Starting MessageService and then GuardService leaves two bound connections. restarted()
 * simulates the far side going away and checks that the service starts it again and binds a new
 * connection. Creating JobWakeUpService schedules job 1, and running that job starts
 * MessageService. The record of started services is cleared before each check, so
 * getNextStartedService returns only what that step started.
 */
package com.taltanix.mpublic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;

import com.taltanix.mpublic.keepalive.GuardService;
import com.taltanix.mpublic.keepalive.JobWakeUpService;
import com.taltanix.mpublic.keepalive.MessageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveServicesTest {

    @Test
    public void servicesBindAndRestartEachOtherAndTheJobWakesMessageService() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadow = shadowOf(app);
        // The services are started in this order, and the order of the recorded bindings below
        // depends on it.
        Robolectric.buildService(MessageService.class).create().startCommand(0, 1);
        Robolectric.buildService(GuardService.class).create().startCommand(0, 1);
        List<ServiceConnection> connections = shadow.getBoundServiceConnections();
        // Each service binds the other, so there are exactly two connections.
        assertEquals(2, connections.size());
        // each binds the other; when that one goes, it is started and bound again
        assertEquals(GuardService.class.getName(), restarted(shadow, connections.get(0)));
        assertEquals(MessageService.class.getName(), restarted(shadow, connections.get(1)));

        // the job is scheduled when its service is created, and wakes MessageService
        JobWakeUpService job = Robolectric.buildService(JobWakeUpService.class).create().get();
        JobInfo pending = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(1);
        // The job waits at least 2 minutes, which is 120000 ms, before it can run.
        assertEquals(2 * 60 * 1000, pending.getMinLatencyMillis());
        assertTrue(pending.isPersisted());
        shadow.clearStartedServices();
        // The job is run with null parameters to check only what it starts.
        job.onStartJob(null);
        assertEquals(MessageService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());
    }

    /** The other side goes away: the service starts it again and binds anew. */
    private static String restarted(ShadowApplication shadow, ServiceConnection connection) {
        // The current count is saved so that a rebind shows up as exactly one more connection.
        int bound = shadow.getBoundServiceConnections().size();
        shadow.clearStartedServices();
        // The component name is arbitrary, since only the disconnect event itself is under test.
        connection.onServiceDisconnected(new ComponentName("x", "y"));
        assertEquals(bound + 1, shadow.getBoundServiceConnections().size());
        return shadow.getNextStartedService().getComponent().getClassName();
    }
}
