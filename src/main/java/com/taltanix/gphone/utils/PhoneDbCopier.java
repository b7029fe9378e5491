/*
 * Copies the bundled phone.db asset into the app's private files directory, where
 * PhoneCityCodeLookup opens it. The copy is skipped when a file of that name already exists.
 */
package com.taltanix.gphone.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 拷贝/data/data/"packagename"/files/phone.db文件
 */

public class PhoneDbCopier {

    public static void copyIfMissing(Context context) {
        // Runs on a new thread, so the file may not exist yet when this method returns. IO errors
        // are only printed.
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (new File(context.getFilesDir(), "phone.db").exists()) {
                    return;
                }

                try {
                    copyDatabase(context);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private static void copyDatabase(Context context) throws IOException {
        InputStream is = context.getAssets().open("phone.db");
        FileOutputStream fos = context.openFileOutput("phone.db", Context.MODE_PRIVATE);

        // Copies in 10 KB chunks and flushes every tenth chunk, about every 100 KB, plus once at
        // the end.
        byte[] buf = new byte[10240];
        int len = is.read(buf);
        int i = 1;
        while (len != -1) {
            fos.write(buf, 0, len);
            if (i % 10 == 0) {
                fos.flush();
            }
            len = is.read(buf);
            i++;
        }
        fos.flush();
        fos.close();

        is.close();
    }
}
