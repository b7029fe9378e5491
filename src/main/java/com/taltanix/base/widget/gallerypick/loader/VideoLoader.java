/*
 * Loads short videos from the device's external MediaStore into FileBean objects, newest first.
 * queryVideos builds a filter on MIME type and duration, queryCursor runs it, and buildVideoList
 * maps each row with buildVideo, dropping rows whose file is gone from disk. The static
 * minDuration field is read on every query, so setting it before calling queryVideos changes the
 * lower bound for all callers.
 */
package com.taltanix.base.widget.gallerypick.loader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.taltanix.base.widget.gallerypick.bean.FileBean;

import java.io.File;
import java.util.ArrayList;

public class VideoLoader {

    /**
     * Holds the last row built; it is overwritten for each row and read only inside the loop of
     * buildVideoList.
     */
    private static FileBean lastBean;
    /**
     * Exclusive lower bound on DURATION, which MediaStore gives in milliseconds; the default 0
     * admits any positive length.
     */
    public static int minDuration = 0;

    public static ArrayList<FileBean> queryVideos(Context context) {

        // The format writes the column names and both bounds into the SQL text, e.g. minDuration
        // 3000 gives "mime_type IN (?, ?, ?) AND duration > 3000 AND duration < 600000", so only
        // videos longer than 3 s and shorter than 10 minutes pass; the three MIME types go in as
        // bound arguments.
        return VideoLoader.buildVideoList(VideoLoader.queryCursor(context,
                String.format("%1$s IN (?, ?, ?) AND %2$s > %3$d AND %2$s < %4$d", MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Video.Media.DURATION, minDuration, 600000),
                new String[]{"video/mp4", "video/ext-mp4", "video/3gpp"},
                MediaStore.Video.Media.DATE_ADDED + " DESC"));
    }

    private static ArrayList<FileBean> buildVideoList(Cursor cursor) {
        ArrayList<FileBean> videos = new ArrayList<>();

        if (cursor != null && cursor.moveToFirst()) {
            do {
                lastBean = VideoLoader.buildVideo(cursor);
                // buildVideo returns null for a missing file, so such rows are left out of the
                // result.
                if (lastBean != null) videos.add(lastBean);
            } while (cursor.moveToNext());
        }

        if (cursor != null) cursor.close();

        return videos;
    }

    @SuppressLint("Range")
    public static FileBean buildVideo(Cursor cursor) {
        FileBean audio = new FileBean();
        audio.setId(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID)));
        audio.setTitle(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE)));
        audio.setPath(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA)));

        // Skip entries whose file no longer exists on disk
        if (!new File(audio.getPath()).exists()) return null;

        audio.setSize(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE)));
        audio.setMediaMimeType(4);
        audio.setDuration(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION)));
        audio.setMimeType(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE)));
        audio.setWidth(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH)));
        audio.setHeight(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT)));
        audio.setDateTaken(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN)));
        audio.setDateAdded(cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED)));
        audio.setDateModified(cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED)));
        return audio;
    }

    private static Cursor queryCursor(Context context, String selections, String[] selectionArgs, String sortOrder) {
        try {
            return context.getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_TAKEN, MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.DATE_MODIFIED,
                            MediaStore.Video.Media.DURATION, MediaStore.MediaColumns.SIZE, MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT},
                    selections, selectionArgs, sortOrder);
        } catch (SecurityException e) {
            // Missing read permission yields null, which buildVideoList turns into an empty list.
            return null;
        }
    }
}
