package com.taltanix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.koushikdutta.ion.Response;
import com.taltanix.base.net.base.OnRequestResultListener;
import com.taltanix.base.net.bean.NiuxinResultInfo;

import java.util.function.BooleanSupplier;

/** Runs the main looper, where Ion and the screens answer, until a condition holds (at most 15 s). */
public class Await {

    public static void until(BooleanSupplier done) throws InterruptedException {
        // Wall-clock limit of 15000 ms; on timeout the final assertTrue fails instead of returning
        // quietly.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Replies are posted to the main looper from other threads: idling runs them, the
            // sleep gives those threads time.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** What a request listener got: the response and the parsed result. */
    public static class Reply implements OnRequestResultListener {
        public Response<String> response;
        public NiuxinResultInfo info;
        public boolean done;

        @Override
        public void onResult(Response<String> response, NiuxinResultInfo info) {
            this.response = response;
            this.info = info;
            done = true;
        }

        public Reply await() throws InterruptedException {
            until(() -> done);
            return this;
        }
    }
}
