/*
 * Gives AudioLoader and VideoLoader a fake media store and checks the files they list.
 * MediaStoreProvider is registered under MediaStore.AUTHORITY and answers every query from two row
 * lists. The audio external URI gets the audio rows and any other URI gets the video rows. Each
 * requested column is filled from the row's path or title, or with 1 for any other column.
 */
package com.taltanix.base.widget.gallerypick;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.taltanix.base.widget.gallerypick.bean.FileBean;
import com.taltanix.base.widget.gallerypick.loader.AudioLoader;
import com.taltanix.base.widget.gallerypick.loader.VideoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaLoaderTest {

    /** The device's media store: rows by content uri, each a value per column name. */
    static class MediaStoreProvider extends ContentProvider {
        /**
         * Each row is {path, title}: index 0 serves the DATA column and index 1 the TITLE column.
         */
        final List<Object[]> audio = new ArrayList<>();
        final List<Object[]> video = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes whatever projection the loader asks for, and selection, args and
            // order are ignored, so every stored row comes back unfiltered and in insertion order.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Any URI other than the audio one gets the video rows.
            for (Object[] row : uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI) ? audio : video) {
                MatrixCursor.RowBuilder builder = cursor.newRow();
                for (String column : projection) {
                    builder.add(column.equals(MediaStore.MediaColumns.DATA) ? row[0]
                            : column.equals(MediaStore.MediaColumns.TITLE) ? row[1] : 1);
                }
            }
            return cursor;
        }

        /**
         * The remaining operations do nothing; the loaders only query.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void loadersListMediaOfTheMediaStore() throws Exception {
        MediaStoreProvider store = new MediaStoreProvider();
        store.audio.add(new Object[]{"/sdcard/a.m4a", "a"});
        store.audio.add(new Object[]{"/sdcard/b.m4a", "b"});
        // The temp file really exists on disk, unlike the second video path below.
        File clip = File.createTempFile("clip", ".mp4");
        store.video.add(new Object[]{clip.getPath(), "clip"});
        store.video.add(new Object[]{"/sdcard/deleted.mp4", "gone"});
        // Content-resolver queries for this authority now reach the store object built above.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, store);

        List<FileBean> audios = AudioLoader.queryAudios(RuntimeEnvironment.getApplication());
        assertEquals(2, audios.size());
        // Rows keep their stored order, so b is second.
        assertEquals("/sdcard/b.m4a", audios.get(1).getPath());
        // a video whose file is gone from the disk is left out
        List<FileBean> videos = VideoLoader.queryVideos(RuntimeEnvironment.getApplication());
        // Of the two stored videos, only the one backed by the temp file remains.
        assertEquals(1, videos.size());
        assertEquals(clip.getPath(), videos.get(0).getPath());
    }
}
