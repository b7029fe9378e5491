/*
 * Shows a single toggle that turns USB camera video production on or off through the phone API and
 * saves the choice. The saved setting seeds the toggle whenever the screen opens.
 */
package com.taltanix.gphone.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.taltanix.base.setting.SettingManager;
import com.taltanix.mpublic.base.BaseActivity;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.sdk.R;

public class USBSettingActivity extends BaseActivity {

    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                Api.getApiPhone().registerUsbVideoProducer();
            } else {
                Api.getApiPhone().unregisterUsbVideoProducer();
            }

            // Stored as the text "true" or "false", which onCreate reads back with
            // Boolean.parseBoolean. Every change also sets WHETHER_LOAD_CONFIGURATION to "false".
            SettingManager.getInstance().setValue(SettingManager.SettingKey.USE_UVC_CAMERA, isChecked  + "");
            SettingManager.getInstance().setValue(SettingManager.SettingKey.WHETHER_LOAD_CONFIGURATION, "false");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gphone_activity_usb_setting);
        ToggleButton switchUseUvcCamera = findViewById(R.id.switch_use_uvc_camera);

        // The saved state is applied before the listener is attached, so restoring it neither
        // registers the producer nor writes settings. A missing value parses as false.
        switchUseUvcCamera.setChecked(Boolean.parseBoolean(SettingManager.getInstance().getValue(SettingManager.SettingKey.USE_UVC_CAMERA)));
        switchUseUvcCamera.setOnCheckedChangeListener(checkedChangeListener);
        findViewById(R.id.back).setOnClickListener(v -> onBackClick(v));

    }

    private void onBackClick(View v){
        finish();
    }
}
