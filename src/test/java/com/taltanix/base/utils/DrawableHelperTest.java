/*
 * Checks that DrawableHelper.loadAvatarImage fills an ImageView with a bitmap when the server has
 * the picture, and with a GradientDrawable placeholder when it has none. The load helper drives
 * Robolectric's main looper until the Glide request tagged on the view stops running or 15 seconds
 * pass.
 */
package com.taltanix.base.utils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.Request;
import com.taltanix.FreshProcess;
import com.taltanix.sdk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DrawableHelperTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = FreshProcess.startWithServer(new File("stubs/server/data.json"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Loads a head picture and waits until Glide's request is no longer running. */
    private ImageView load(String path) throws InterruptedException {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // A fixed 32x32 layout size gives Glide a target size, so it does not wait for a layout
        // pass that never runs here.
        view.setLayoutParams(new ViewGroup.LayoutParams(32, 32));
        // The URL points at the test server's port; the 1 and the placeholder resource are passed
        // as they stand.
        DrawableHelper.loadAvatarImage(view, "http://127.0.0.1:" + server.getPort() + path, 1, R.drawable.ic_small_logo);
        long end = System.currentTimeMillis() + 15000;
        Request request;
        do {
            // Robolectric's main looper holds posted work until idled, and Glide delivers its
            // results on the main thread.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            // Glide keeps its Request under this tag on views it targets; the loop also ends if
            // the tag is null.
            request = (Request) view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        } while (request != null && request.isRunning() && System.currentTimeMillis() < end);
        return view;
    }

    @Test
    public void headPictureFromServerOrPlaceholder() throws Exception {
        assertTrue(load("/pictures/c1.png").getDrawable() instanceof BitmapDrawable);
        // A missing picture is expected to leave the placeholder, which the test sees as a
        // GradientDrawable.
        assertTrue(load("/pictures/none.png").getDrawable() instanceof GradientDrawable);
    }
}
