package com.garsadex.ssl.safeapp;

import android.content.Context;

import com.garsadex.inject.InjectConfig;

/** Stand-in for the VPN/EMM security SDK's file encryption (not available): no secure data, no file hook. */
public class CryptoFilesManager {
    private static final CryptoFilesManager INSTANCE = new CryptoFilesManager();

    public static CryptoFilesManager getInstance() {
        return INSTANCE;
    }

    public void checkNeedClearSecureData(Context context) {
    }

    public boolean isNeedConversionDataOnAndroid11(Context context) {
        return false;
    }

    public void installFileHook(Context context, InjectConfig config) {
    }
}
