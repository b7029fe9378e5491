/*
 * Holds static version state, with the API level parsed once at class load from the platform's SDK
 * string; a non-numeric value yields 10000, which passes any minimum-level check.
 */
package com.taltanix.mpublic.video;

import android.os.Build;

public class SdkVersion
{
    private static final String LOG_TAG = "xxxdo";

    static final int sdkLevel = getSDKLevel();

    public static boolean sdkInfoLoaded = false;

    public static boolean legacyOrientation = false;

    public static int cachedSdkMajor = -1;
    public static int cachedSdkMinor = -1;
    public static int cachedSdkPatch = -1;

    private static int getSDKLevel()
    {
        try
        {
            return Integer.parseInt(Build.VERSION.SDK);
        }
        catch (NumberFormatException e)
        {
            return 10000;
        }
    }

}
