/*
 * File helpers that delete a regular file, rename by path, and classify a path as image or video
 * from the text after its last dot.
 */
package com.taltanix.base.utils;

import android.text.TextUtils;

import java.io.File;

public class FileTool
{

    public static boolean deleteFile(String url) {
        File file = new File(url);
        // Only an existing regular file is deleted; a missing path or a directory returns false.
        return file.exists() && file.isFile() && file.delete();
    }

    public static boolean isImageFile(String filePath){
        String pictureType=".bmp, .gif, .eps, .dcs, .jpg, .jpeg, .jpe, .pcx, .png";
        // A path without a dot yields the whole path, because lastIndexOf returns -1 and the
        // substring starts at 0.
        String end=filePath.substring(filePath.lastIndexOf(".") + 1,
                filePath.length());
        // The test is a substring search of the comma-separated list, e.g. "jpg" matches through
        // ".jpg".
        if (pictureType.contains(end))
            return true;
        return false;
    }

    public static boolean isVideoFile(String filePath){
        String videoType=".3gp, .mp4, .avi";
        String end=filePath.substring(filePath.lastIndexOf(".") + 1,
                filePath.length());
        if (videoType.contains(end))
            return true;
        return false;
    }

    public static void renameFile(final String cachePath, String newName) {

        if (TextUtils.isEmpty(cachePath)) {
            return;
        }
        if (TextUtils.isEmpty(newName)) {
            return;
        }

        File file = new File(cachePath);
        File newfile = new File(newName);
        // The boolean result of renameTo is dropped, so the caller cannot tell whether the rename
        // succeeded.
        file.renameTo(newfile);
    }

}
