/*
 * Supplies a persisted identifier and the device model string.
 */
package com.taltanix.base.utils;

import android.os.Build;
import android.text.TextUtils;

import com.taltanix.base.setting.SettingManager;

public class SystemUtils {
    public static String getImei() {
        String imei = "";
        imei = SettingManager.getInstance().getValue(SettingManager.SettingKey.IMEI);
        //保证IMEI一致，生成后保存
        if (TextUtils.isEmpty(imei)) {
            // Math.random() lies in [0,1), so times 900 cast to int gives 0..899, and adding 100
            // gives a three-digit value from 100 to 999.
            imei = String.valueOf((int) (Math.random() * 900) + 100);
            SettingManager.getInstance().setValue(SettingManager.SettingKey.IMEI, imei);
        }
        return imei;
    }

    public static String getDeviceModel() {
        // Returns Build.MODEL, the same value as getModel.
        return Build.MODEL;
    }

    public static String getModel(){
        return Build.MODEL;
    }
}
