/*
 * Looks up a city code for a phone number in the phone table of phone.db, the file that
 * PhoneDbCopier places in the files directory, keyed by the number's first seven characters.
 */
package com.taltanix.gphone.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class PhoneCityCodeLookup {

    public static String lookupCityCode(String number, Context context) {
        // Returns null for short input and "" when no row matches. For 12345678 the key is
        // 1234567.
        if (number == null || number.length() < 8) {
            return null;
        }

        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(context.getFilesDir(), "phone.db").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery("select city_code from phone where phone = ? ", new String[] {number.substring(0, 7)});

        String res = "";

        try {
            if (cursor.moveToNext()) {
                res = cursor.getString(0);
            }
        } finally {
            cursor.close();
            db.close();
        }

        return res;
    }
}
