/*
 * Reads ringtones from the device's internal audio media store into BellInfo objects, sorted by
 * ascending id.
 */
package com.taltanix.base.setting;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

public class BellManager {

    public ArrayList<BellInfo> queryBells(Context context) {
        ArrayList<BellInfo> bells = new ArrayList<BellInfo>();
        ContentResolver resolver = context.getContentResolver();
        // Keeps rows whose is_ringtone is not 0. The projection order sets the column indexes 0, 1
        // and 2 that are read below.
        Cursor cursor = resolver.query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
                new String[] {
                        "_id", "_data", "title"
                },
                "is_ringtone != ?", new String[] {
                    "0"
                },
                "_id asc");
        if (cursor != null && cursor.moveToFirst()) {
            do {
                BellInfo bell = new BellInfo();
                bell.mediaId = cursor.getInt(0);
                bell.path = cursor.getString(1);
                // Drops the last extension, so "Chime.ogg" becomes "Chime". Because index must be
                // above 0, a name like ".ogg" stays whole.
                int index = cursor.getString(2).lastIndexOf(".");
                if(index>0){
                    bell.title = cursor.getString(2).substring(0, index);
                }else{
                    bell.title = cursor.getString(2);
                }
                bells.add(bell);

            } while (cursor.moveToNext());

            cursor.close();
        }
        // A null or empty cursor leaves the list empty.
        return bells;

    }
}
