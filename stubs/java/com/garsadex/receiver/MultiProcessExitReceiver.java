package com.garsadex.receiver;

import android.content.Context;

/** Stand-in for the VPN/EMM security SDK's multi-process exit receiver (not available): registers nothing. */
public class MultiProcessExitReceiver {
    public static void register(Context context) {
    }
}
