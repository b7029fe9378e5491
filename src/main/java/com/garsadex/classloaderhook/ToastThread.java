/*
 * Shows CrashHandler's crash toast on a fresh thread, which needs its own Looper for Toast; the
 * loop then runs until the process dies.
 */
package com.garsadex.classloaderhook;

import android.os.Looper;
import android.widget.Toast;

import com.garsadex.ssl.vpn.common.Res;

class ToastThread extends Thread {
    final CrashHandler crashHandler;
    ToastThread(CrashHandler c) { crashHandler = c; }
    @Override
    public void run() {
        Looper.prepare();
        Toast.makeText(crashHandler.context, Res.string.crash_toast, Toast.LENGTH_LONG).show();
        Looper.loop();
    }
}
