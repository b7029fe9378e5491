package com.zhihu.matisse;

/** Stand-in for Matisse's media types (not served): the types the app's filters name. */
public enum MimeType {
    GIF("image/gif");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}
