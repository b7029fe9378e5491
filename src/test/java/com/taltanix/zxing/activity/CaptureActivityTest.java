package com.taltanix.zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.taltanix.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    private CaptureActivity open(Intent intent) {
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        SurfaceView preview = activity.findViewById(R.id.preview_view);
        // the device creates the preview surface
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
            cb.surfaceCreated(holder);
        }
        return activity;
    }

    /** A 640x480 NV21 preview frame (the shadow camera's preview size), the code drawn 8 px a module;
     * damaged: the data modules right of and below the format information are inverted. */
    private static byte[] frame(String text, boolean damaged) throws Exception {
        // 640 * 480 = 307200 luma bytes plus half that, 153600, of interleaved chroma: 460800 in
        // all.
        byte[] nv21 = new byte[640 * 480 * 3 / 2];
        // All 255 is a white frame. With no text it stays blank, and the white also serves as the
        // quiet zone the encoder leaves out.
        Arrays.fill(nv21, (byte) 255);
        if (text != null) {
            ByteMatrix m = Encoder.encode(text, ErrorCorrectionLevel.L).getMatrix();
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    // XOR with the damage area: modules with both x and y past 8, beyond the
                    // format information, are flipped. The finder patterns still locate the code,
                    // but its data cannot be read.
                    boolean dark = (m.get(x, y) == 1) != (damaged && x > 8 && y > 8);
                    for (int i = 0; i < 64; i++) {
                        // Module (x, y) fills an 8x8 block at pixel (200 + 8x, 100 + 8y); i / 8 is
                        // its row and i % 8 its column. Only (480 - 100) / 8 = 47 modules fit
                        // down, so texts must stay within version 7 (45 modules).
                        nv21[(100 + y * 8 + i / 8) * 640 + 200 + x * 8 + i % 8] = dark ? 0 : (byte) 255;
                    }
                }
            }
        }
        return nv21;
    }

    private static void feed(CaptureActivity activity, String text, boolean damaged) throws Exception {
        // The frame goes straight to the preview callback the activity's fragment set on its
        // camera.
        shadowOf(activity.fragment.camera).invokePreviewCallback(frame(text, damaged));
    }

    @Test
    public void loginScanOfServerAddressOpensLoginGuide() throws Exception {
        // what the manifest entry of the login guide gives once the auth screens are in
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("nuApp");
        filter.addDataAuthority("guide", null);
        filter.addDataPath("/login", 0);
        ComponentName guide = new ComponentName(RuntimeEnvironment.getApplication(), "com.taltanix.auth.ui.LoginGuideActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(guide);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(guide, filter);

        Intent start = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class);
        start.putExtra("isLoginScan", true);
        CaptureActivity activity = open(start);
        // The scanned text is passed on unchanged as result_string, even without "//".
        feed(activity, "https:127.0.0.1:8443", false);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("nuApp://guide/login", next.getDataString());
        assertEquals("https:127.0.0.1:8443", next.getStringExtra("result_string"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void plainTextIsReturnedAsResult() throws Exception {
        CaptureActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class));
        feed(activity, "hello scanner", false);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("hello scanner", shadowOf(activity).getResultIntent().getStringExtra("result_string"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noCodeKeepsScanningAndUnreadableCodeShowsTheModeMessage() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class);
        start.putExtra("isGMeetScan", true);
        CaptureActivity activity = open(start);
        // A blank frame gives no toast and leaves the scanner open.
        feed(activity, null, false);
        assertNull(ShadowToast.getLatestToast());
        // A code that is found but unreadable shows the message of the mode the start intent gave.
        feed(activity, "meeting 42", true);
        assertEquals(activity.getString(R.string.txt_scan_gmeet_invalid_code), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void helpPageShowsItsText() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class);
        start.putExtra("isGMeetScan", true);
        CaptureActivity activity = open(start);
        activity.findViewById(R.id.tv_capture_explain).performClick();
        // The help screen is built from the intent the activity started, so it sees the same scan
        // mode.
        Intent help = shadowOf(activity).getNextStartedActivity();
        TextView tips = Robolectric.buildActivity(CaptureExplainActivity.class, help).setup().get()
                .findViewById(R.id.tv_tips_detail);
        assertEquals(activity.getString(R.string.txt_scan_gmeet_cause_details), tips.getText().toString());
    }
}
