/*
 * Reads every audio entry from the device's external MediaStore into a list of FileBean objects.
 * queryAudios asks queryCursor for the audio table sorted by the title key column, then
 * buildAudioList walks the cursor and maps each row through buildAudio. A denied permission yields
 * a null cursor, which becomes an empty list rather than an error.
 */
package com.taltanix.base.widget.gallerypick.loader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;

import com.taltanix.base.widget.gallerypick.bean.FileBean;

import java.util.ArrayList;

public class AudioLoader {

    public static ArrayList<FileBean> queryAudios(Context context) {
        return AudioLoader.buildAudioList(AudioLoader.queryCursor(context, null, null, AudioColumns.TITLE + "_key"));
    }

    private static ArrayList<FileBean> buildAudioList(Cursor cursor) {
        ArrayList<FileBean> audios = new ArrayList<>();

        // moveToFirst is false on an empty result, so the loop body runs only when at least one
        // row exists.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                audios.add(AudioLoader.buildAudio(cursor));
            } while (cursor.moveToNext());
        }

        // The cursor is closed once all rows are read, so callers only ever receive plain objects.
        if (cursor != null) cursor.close();

        return audios;
    }

    @SuppressLint("Range")
    public static FileBean buildAudio(Cursor cursor) {
        FileBean audio = new FileBean();
        audio.setId(cursor.getInt(cursor.getColumnIndex(AudioColumns._ID)));
        audio.setTitle(cursor.getString(cursor.getColumnIndex(AudioColumns.TITLE)));
        audio.setPath(cursor.getString(cursor.getColumnIndex(AudioColumns.DATA)));
        audio.setSize(cursor.getLong(cursor.getColumnIndex(AudioColumns.SIZE)));
        audio.setMimeType(cursor.getString(cursor.getColumnIndex(AudioColumns.MIME_TYPE)));
        audio.setDuration(cursor.getInt(cursor.getColumnIndex(AudioColumns.DURATION)));
        audio.setAlbumId(cursor.getInt(cursor.getColumnIndex(AudioColumns.ALBUM_ID)));
        audio.setMediaMimeType(6);
        // MediaStore keeps these dates in seconds; multiplying by 1000 gives milliseconds, so 1500
        // becomes 1500000.
        audio.setDateAdded(cursor.getLong(cursor.getColumnIndex(AudioColumns.DATE_ADDED)) * 1000L);
        audio.setDateModified(cursor.getLong(cursor.getColumnIndex(AudioColumns.DATE_MODIFIED)) * 1000L);
        return audio;
    }

    private static Cursor queryCursor(Context context, String selections, String[] selectionArgs, String sortOrder) {
        try {
            return context.getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{AudioColumns._ID, AudioColumns.TITLE, AudioColumns.DATA, AudioColumns.DATE_ADDED, AudioColumns.DATE_MODIFIED, AudioColumns.SIZE, AudioColumns.MIME_TYPE, AudioColumns.DURATION, AudioColumns.ALBUM_ID},
                    selections, selectionArgs, sortOrder);
        } catch (SecurityException e) {
            // A SecurityException, such as missing storage permission, becomes null, and
            // buildAudioList then returns an empty list.
            return null;
        }
    }
}
