/*
 * Shows the scan explanation screen, whose back control simply finishes the activity. When
 * launched with isGMeetScan set to true, the tips detail text is replaced with the gMeet-specific
 * cause details.
 */
package com.taltanix.zxing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.taltanix.sdk.R;

public class CaptureExplainActivity extends Activity {
    private boolean gMeetScan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_explain);
        findViewById(R.id.back).setOnClickListener(view -> onBackClicked(view));
        TextView tvTipsDetail = findViewById(R.id.tv_tips_detail);
        gMeetScan = getIntent().getBooleanExtra("isGMeetScan",false);
        // Without the flag, the tips text keeps whatever the layout defines.
        if (gMeetScan){
            tvTipsDetail.setText(R.string.txt_scan_gmeet_cause_details);
        }
    }

    private void onBackClicked(View view) {
        finish();
    }
}
