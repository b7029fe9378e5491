package com.taltanix.zxing.activity;

import android.graphics.Bitmap;

/**
 * Callbacks of the QR scanner (CaptureFragment).
 */
public class CodeUtils {

    /**
     * type decides how to read result: 0 plain text, 1 "http(s):host:port", 4 a web address.
     */
    public interface ScanCallback {
        /**
         * A code was read. type 0: plain text for the caller; 1: a server address
         * "http(s):host:port" for the login guide (login scan); 4: a web address (url scan).
         */
        void onScanResult(Bitmap barcode, int type, String result);

        /** A code was found in the frame but could not be read. */
        void onScanInvalid();
    }
}
