/*
 * Installed as the default uncaught-exception handler: on a crash it logs the throwable, shows a
 * crash toast from a separate thread and pauses, then hands the exception to the handler that was
 * installed before it, or kills the process when there was none.
 */
package com.garsadex.classloaderhook;

import android.content.Context;
import android.os.Process;

import com.garsadex.bugreport.easyapp.logger.Log;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    final Context context;
    private final Thread.UncaughtExceptionHandler defaultHandler;
	
    public CrashHandler(Context c, Thread.UncaughtExceptionHandler handler){
        context = c;
        defaultHandler = handler;
    }
	
	@Override
	public void uncaughtException(Thread t, Throwable e) {
        Log.w("CrashHandler","UnHandledException") ;
        e.printStackTrace();
        showToastAndExit() ;
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        } else {
            Process.killProcess(Process.myPid());
            System.exit(1);
        }
	}

    private void showToastAndExit(){
        Log.i("CrashHandler","showToastAndExit") ;
        if (com.garsadex.process.ProcessUtils.isIsolatedProcess()) return;

        ToastThread thread = new ToastThread(this);
        thread.start();
        try {
            // Blocks the crashing thread for two seconds so the toast can appear before the
            // previous handler or the process kill ends the app; isolated processes return above
            // and skip both.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
        }
    }

}
