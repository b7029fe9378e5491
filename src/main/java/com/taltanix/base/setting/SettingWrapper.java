/*
 * Static shortcuts that read the FTP user and password settings through the shared SettingManager
 * instance, returning null if no instance is returned.
 */
package com.taltanix.base.setting;

public class SettingWrapper {

    public static String getFtpUser() {
        SettingManager settingManager = SettingManager.getInstance();
        if (settingManager == null) {
            return null;
        }
        return settingManager.getValue(SettingManager.SettingKey.FTP_USER);
    }

    public static String getFtpPassword() {
        SettingManager settingManager = SettingManager.getInstance();
        if (settingManager == null) {
            return null;
        }
        return settingManager.getValue(SettingManager.SettingKey.FTP_PWD);
    }
}
