package org.fenvavia.ngn.services;

/* Stand-in for the NGN engine (SIP and media stack, not served): configuration kept in the
   SharedPreferences "ngn_configuration"; values put are kept once commit() is called. */

import android.content.Context;
import android.content.SharedPreferences;

import org.fenvavia.ngn.NgnApplication;

public class NgnConfigurationService implements INgnConfigurationService {
    private final SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;

    public NgnConfigurationService() {
        mPreferences = NgnApplication.getContext().getSharedPreferences("ngn_configuration", Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
    }

    @Override
    public boolean putString(String entry, String value) {
        mEditor.putString(entry, value);
        return true;
    }

    @Override
    public boolean putInt(String entry, int value) {
        mEditor.putInt(entry, value);
        return true;
    }

    @Override
    public String getString(String entry, String defaultValue) {
        return mPreferences.getString(entry, defaultValue);
    }

    @Override
    public boolean commit() {
        return mEditor.commit();
    }
}
