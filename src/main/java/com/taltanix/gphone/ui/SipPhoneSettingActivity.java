/*
 * Fills a toggle and a resolution field from stored values, and on save packs the toggle and both
 * text fields into a SipPhoneSettingBean for the phone API, then closes. The toggle is read per
 * user, from a key made of USE_SIPPHONE plus the current user's contact id.
 */
package com.taltanix.gphone.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.taltanix.base.setting.SettingManager;
import com.taltanix.base.setting.SipPhoneSettingBean;
import com.taltanix.gphone.base.GPhoneEngine;
import com.taltanix.mpublic.base.BaseActivity;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.sdk.R;

import org.fenvavia.ngn.utils.NgnConfigurationEntry;

/**
 * SIP phone settings: use the SIP phone, video resolution and video codec. Saving hands them to
 * IPhoneApi.setSipPhoneSetting, which stores them and starts or stops the phone service; an empty
 * resolution or codec leaves the stored one unchanged.
 */
public class SipPhoneSettingActivity extends BaseActivity {

    private ToggleButton useSipButton;
    private EditText resolutionText;
    private EditText codecText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gphone_activity_sip_setting);
        useSipButton = findViewById(R.id.switch_use_sip);
        resolutionText = findViewById(R.id.sip_resolution);
        codecText = findViewById(R.id.sip_codec);
        String userId = Api.getApiAuth().getMyContactInfo().getId();
        // The value is stored as text; parseBoolean gives false for null or for anything other
        // than "true" in any case, so an unset key shows the toggle off.
        useSipButton.setChecked(Boolean.parseBoolean(SettingManager.getInstance().getKeyValue(SettingManager.SettingKey.USE_SIPPHONE + userId)));
        // The default "" makes the field empty when no video size is configured.
        resolutionText.setText(((GPhoneEngine) GPhoneEngine.getEngine()).getConfigurationService().getString(NgnConfigurationEntry.QOS_PREF_VIDEO_SIZE, ""));
        findViewById(R.id.sip_save).setOnClickListener(v -> save());
        findViewById(R.id.back).setOnClickListener(v -> finish());
    }

    private void save() {
        SipPhoneSettingBean bean = new SipPhoneSettingBean();
        bean.setUseSip(useSipButton.isChecked());
        bean.setSipResolution(resolutionText.getText().toString());
        String codec = codecText.getText().toString();
        // Digits such as "96" become 96; an empty field sends 0.
        bean.setSipCode(TextUtils.isEmpty(codec) ? 0 : Integer.parseInt(codec));
        Api.getApiPhone().setSipPhoneSetting(bean);
        // The screen closes as soon as the bean is handed over, without waiting for the phone
        // service to react.
        finish();
    }
}
