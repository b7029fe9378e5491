package com.taltanix.base.utils;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/**
 * Short messages to the user. {@link #init} is called once at start with the application and a
 * handler of the main thread, so the other methods may be called from any thread.
 */
public class UiUtils {

    private static Context context;
    private static Handler handler;

    /**
     * Keeps the application context, so no activity is held by this static field.
     */
    public static void init(Context appContext, Handler mainHandler) {
        context = appContext.getApplicationContext();
        handler = mainHandler;
    }

    public static void showToast(final String text) {
        // Posts to the main handler so the toast is made on the main thread. Before init, handler
        // is null and this call fails.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * show, showInfo, showMessage and showTip all do the same as showToast.
     */
    public static void show(String text) {
        showToast(text);
    }

    public static void showInfo(String text) {
        showToast(text);
    }

    public static void showMessage(String text) {
        showToast(text);
    }

    public static void showTip(String text) {
        showToast(text);
    }
}
