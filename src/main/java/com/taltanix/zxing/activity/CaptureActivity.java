/*
 * Hosts a CaptureFragment and handles its scan results. onCreate copies the isGMeetScan,
 * isLoginScan and isUrlScan flags from the launching intent into the fragment's arguments,
 * registers the callbacks, then adds the fragment. Each decoded result is routed by its type code:
 * it goes back to the caller, opens a deep link or opens in a web view. An invalid scan shows a
 * centred toast whose text depends on the mode flags.
 */
package com.taltanix.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.taltanix.mpublic.router.Router;
import com.taltanix.sdk.R;

public class CaptureActivity extends FragmentActivity {

    protected CaptureFragment fragment;
    /**
     * Set in onCreate; gMeetScan and urlScan pick the invalid-code message, while loginScan is
     * only forwarded to the fragment.
     */
    private boolean urlScan,gMeetScan,loginScan;

    CodeUtils.ScanCallback scanCallback = new CodeUtils.ScanCallback() {
        @Override
        public void onScanResult(Bitmap barcode, int type, String scanResult) {
            // Type codes other than 0, 1 and 4 are ignored and the activity stays open.
            if (type == 0) {
                //处理扫码结果
                Intent intent = new Intent();
                intent.putExtra("result_string", scanResult);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else if (type == 1) {
                // Type 1 forwards the scanned text to whatever activity handles this URI, started
                // in a new task.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("nuApp://guide/login"));
                intent.putExtra("result_string", scanResult);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Checked first because startActivity throws when nothing resolves the intent; if
                // nothing matches, the scanner just stays open.
                if(!getPackageManager().queryIntentActivities(intent, 0 ).isEmpty()) {
                    startActivity(intent);
                    finish();
                }
            } else if (type == 4) {//URL链接
                // The activity is not finished here, so the scanner stays on the back stack under
                // the web view.
                Router.startH5WebView(scanResult);
            }
        }

        @Override
        public void onScanInvalid() {
            // gMeetScan is tested first, so when both flags are true the gMeet message wins.
            String msg;
            if (gMeetScan){
                msg = getString(R.string.txt_scan_gmeet_invalid_code);
            } else if (urlScan) {
                msg = getString(R.string.txt_scan_invalid_code);
            } else {
                msg = getString(R.string.capture_invalid_code);
            }
            Toast tt = Toast.makeText(CaptureActivity.this, msg, Toast.LENGTH_SHORT);
            tt.setGravity(Gravity.CENTER, 0, 0);
            tt.show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);

        fragment = new CaptureFragment();

        Bundle bundle = new Bundle();
        gMeetScan = getIntent().getBooleanExtra("isGMeetScan",false);
        //是否为登录
        loginScan = getIntent().getBooleanExtra("isLoginScan",false);
        // Read as a String, not a boolean: only "true" in any case gives true, so a missing or
        // boolean extra becomes false.
        String urlScanString = getIntent().getStringExtra("isUrlScan");
        urlScan = Boolean.parseBoolean(urlScanString);
        bundle.putBoolean("isUrlScan",urlScan);
        bundle.putBoolean("isGMeetScan",gMeetScan);
        bundle.putBoolean("isLoginScan",loginScan);
        fragment.setArguments(bundle);
        fragment.setScanCallback(scanCallback);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_zxing_container, fragment).commit();

        // Registered after commit, which only queues the transaction, so it is set before the
        // fragment attaches.
        fragment.setErrorCallback(e -> logCallbackError(e));
    }

    private static void logCallbackError(Exception e) {
        if (e != null) {
            Log.e("TAG", "callBack: ", e);
        }
    }
}
