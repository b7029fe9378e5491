package com.zhihu.matisse.internal.entity;

import android.net.Uri;

/** Stand-in for Matisse's media item (not served): its content uri, MIME type and size in bytes. */
public class Item {
    public final String mimeType;
    public final long size;
    private final Uri uri;

    public Item(Uri uri, String mimeType, long size) {
        this.uri = uri;
        this.mimeType = mimeType;
        this.size = size;
    }

    public Uri getContentUri() {
        return uri;
    }
}
