package com.taltanix.mpublic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taltanix.Await;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltanix.FreshProcess;
import com.taltanix.base.net.base.NetManager;
import com.taltanix.mpublic.widget.PhotoViewActivity;
import com.taltanix.mpublic.widget.PhotoViewPager;
import com.taltanix.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewActivityTest {

    @Test
    public void showsServedPicturesWithIndexAndPages() throws Exception {
        FreshProcess.start();
        // Port 0 takes any free port, and getPort gives the one actually bound.
        StandInServer server = new StandInServer(0, new File("stubs/server/data.json"));
        NetManager.getInstance().setContext(RuntimeEnvironment.getApplication());
        String base = "http://127.0.0.1:" + server.getPort() + "/pictures/";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoViewActivity.class)
                .putStringArrayListExtra("URLS", new ArrayList<>(Arrays.asList(base + "c1.png", base + "c2.png")))
                .putExtra("CURRENT_POSITION", 1);
        PhotoViewActivity activity = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
        TextView index = activity.findViewById(R.id.tv_photo_index);
        PhotoViewPager pager = activity.findViewById(R.id.view_pager_photo);
        assertEquals("2/2", index.getText().toString());
        // With no smooth scroll the page changes at once, so the index updates without waiting.
        pager.setCurrentItem(0, false);
        assertEquals("1/2", index.getText().toString());

        Await.until(() -> ((ImageView) pager.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
        server.stop();
        // Still a bitmap after the server stops, so the shown picture does not depend on the
        // server staying up.
        assertTrue(((ImageView) pager.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
        // a tap on the picture closes the viewer
        pager.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }
}
