/*
 * Sets up the process-wide services for every module app: the watermark style, ARouter with its
 * route classes registered by reflection, logging and utility singletons, a crash handler, and
 * activity callbacks. The crash handler appends the stack trace to a log file and kills the
 * process. The activity callbacks apply a saved locale and track foreground state. onCreate runs
 * init in every process, but any process whose name is not the package name returns before the
 * module hook and the guards. In the main process, onCreate then calls the subclass's
 * onCreateModuleApp, starts the debug and signature guards, copies the SSL setting into NetManager
 * and resets the VM policy.
 */
package com.taltanix.mpublic.base;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.Process;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.taltanix.base.net.base.NetManager;
import com.taltanix.base.setting.SettingManager;
import com.taltanix.base.utils.CommonUtils;
import com.taltanix.base.utils.GLogger;
import com.taltanix.base.utils.MultiLanguageUtil;
import com.taltanix.base.utils.SpUtil;
import com.taltanix.base.utils.Tools;
import com.taltanix.base.utils.UiUtils;
import com.taltanix.mpublic.bean.auth.event.ScreenChangeEvent;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Locale;

import me.aurelion.x.ui.view.watermark.WaterMarkInfo;
import me.aurelion.x.ui.view.watermark.WaterMarkManager;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.LoggerFactory;

public abstract class BaseApplication extends Application {

    /**
     * Built once at class load from the external storage root. The crash handler creates the
     * directory again before each write.
     */
    public static final String LOG_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/error/log/";

    public static final String LOG_NAME = "errorLog.txt";

    /**
     * init installs this as the default handler. It renders the stack trace into memory and logs
     * it through SLF4J. It then appends the trace to a file under LOG_DIR, closes every activity
     * and kills the process, so the app never continues after an uncaught exception.
     */
    private static Thread.UncaughtExceptionHandler uncaughtExceptionHandler = (t, e) -> {
        PrintStream printStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        String result = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            printStream = new PrintStream(byteArrayOutputStream);
            e.printStackTrace(printStream);
            byte[] data = byteArrayOutputStream.toByteArray();
            result = new String(data);
            LoggerFactory.getLogger(BaseApplication.class.getName()).error("AcmeApp抛出异常："  , e );
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            try {
                if (printStream != null) {
                    printStream.close();
                }
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        FileOutputStream fileOutputStream = null;
        CommonUtils.createDirectory(LOG_DIR);
        // The file name is CommonUtils.getLogFilePrefix() followed by LOG_NAME, so the prefix
        // decides which file each crash is appended to.
        File file = new File(LOG_DIR + CommonUtils.getLogFilePrefix() + LOG_NAME);
        try {
            // Append mode keeps earlier crash reports in the same file.
            fileOutputStream = new FileOutputStream(file, true);
            fileOutputStream.write(result.getBytes());
            fileOutputStream.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // This runs after the write, so the report is on disk before the process ends.
        ActivityUtils.finishAllActivities();
        Process.killProcess(Process.myPid());
    };

    static {
        // Loads the native library that provides checkSigned. It runs when the class is first
        // loaded, before any instance can call the native method.
        System.loadLibrary("taltanix-sign");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Sets the global watermark style. Text is rotated -30 degrees at 13dp, with tiles spaced
        // 60dp horizontally and 120dp vertically, each converted from dp to pixels for this
        // device.
        WaterMarkManager.setInfo(WaterMarkInfo.create()
                .setDegrees(-30)
                .setTextSize(com.shehuan.niv.Utils.dp2px(getApplicationContext(), 13))
                .setTextColor(Color.parseColor("#90F3F5F9"))
                .setTextBold(false)
                .setDx(com.shehuan.niv.Utils.dp2px(getApplicationContext(), 60))
                .setDy(com.shehuan.niv.Utils.dp2px(getApplicationContext(), 120))
                .setAlign(Paint.Align.CENTER)
                .generate()
        );
        // Runs in every process, including secondary ones, so routing, utils and the crash handler
        // exist everywhere. Passing true installs the crash handler and lifecycle callbacks.
        init(this, true);

        String mainProName = Tools.getProcessName(Utils.getApp());
        // A null process name is treated as the main process. Any other name that differs from the
        // package name stops here, skipping module setup, the guards and the SSL setting.
        if (null != mainProName && !mainProName.equals(Utils.getApp().getPackageName())) {
            Log.i("tagg", "拦截初始化：" + mainProName);
            return;
        }
        onCreateModuleApp(this);

        // Only the main process reaches the guards, so secondary processes are never checked.
        initDebugGuard();
        NetManager.getInstance().setUseSsl(SettingManager.getInstance().useSSL());
        initPhotoError();
    }

    /**
     * 重置 VmPolicy，避免 file:// Uri 暴露检测
     */
    private void initPhotoError() {

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();

        // Installing a policy built with no detect calls replaces any VmPolicy set earlier,
        // leaving no VM checks active at this point.
        StrictMode.setVmPolicy(builder.build());

        builder.detectFileUriExposure();
    }

    public abstract void onCreateModuleApp(Application app);

    /**
     * Public and static so other entry points can run the same setup. Routes are registered before
     * ARouter.init runs. Passing false for isInitCrash skips both the crash handler and the
     * lifecycle callbacks.
     */
    public static void init(Application app, boolean isInitCrash) {
        registerRoutes();
        ARouter.init(app);
        initUtils(app);
        if (isInitCrash) {
            Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);
            app.registerActivityLifecycleCallbacks(callbacks);
        }
    }

    /**
     * ARouter finds its generated route classes by scanning the APK's dex files, which finds
     * nothing where the plug-in's classes are not in the host's dex; register them by name first,
     * as ARouter's build plugin would.
     */
    private static void registerRoutes() {
        Method register;
        try {
            // register is looked up by reflection and made accessible. If it is absent, the error
            // is logged, the method returns and ARouter.init still runs without these routes.
            register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
        } catch (NoSuchMethodException e) {
            GLogger.error("register routes", e);
            return;
        }
        for (String name : new String[]{"Root$$nusdk", "Providers$$nusdk", "Root$$arouterapi", "Providers$$arouterapi"}) {
            try {
                // Each full name is the routes package plus ARouter$$ and the entry, for example
                // ...routes.ARouter$$Root$$nusdk. If Class.forName cannot find a listed class,
                // that name is logged and the loop goes on with the rest.
                register.invoke(null, Class.forName("com.alibaba.android.arouter.routes.ARouter$$" + name).getName());
            } catch (ReflectiveOperationException e) {
                GLogger.error("register routes " + name, e);
            }
        }
    }

    /**
     * 校验签名
     */

    private native boolean checkSigned(String path) throws IOException, IllegalArgumentException, IllegalStateException;

    /**
     * 获取证书信息并检查
     */
    private void getCerAndCheck() {
        // The installed APK's path is handed to the native checkSigned. A false result closes all
        // activities and kills the process, while an IOException is only printed and the app keeps
        // running.
        String packageCodePath = getPackageResourcePath();
        File file = new File(packageCodePath);
        try {
            boolean checkSuccess = checkSigned(file.getAbsolutePath());
            if (checkSuccess == false) {
                ActivityUtils.finishAllActivities();
                Process.killProcess(Process.myPid());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void initDebugGuard() {
        // The signature check runs on its own thread, so onCreate does not wait for it and the app
        // may run briefly before a failed check ends it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getCerAndCheck();
            }
        }).start();
        //检测调试模式
        boolean debuggable = isDebuggable();
        // This check and the tracer check below run once, synchronously, before onCreate returns.
        if (debuggable) {
            ActivityUtils.finishAllActivities();
            Process.killProcess(Process.myPid());
        }
        //检测当前的进程的tracerPid的大小（/proc/进程id/status文件）
        boolean underTraced = isUnderTraced();
        if (underTraced) {
            ActivityUtils.finishAllActivities();
            Process.killProcess(Process.myPid());
        }
        // SafeGuardThread polls every 500 ms for the life of the process. It ends the process when
        // a Java debugger connects or a tracer appears. An interrupt is printed and the loop goes
        // on.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(500);
                        //检测是否被调试
                        if (Debug.isDebuggerConnected()) {
                            ActivityUtils.finishAllActivities();
                            Process.killProcess(Process.myPid());
                        }
                        //通过TracerPid去判断当前是否是正常状态
                        boolean underTraced = isUnderTraced();
                        if (underTraced) {
                            ActivityUtils.finishAllActivities();
                            Process.killProcess(Process.myPid());
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "SafeGuardThread").start();
    }

    /**
     * 通过TracerPid去判断当前是否是正常状态
     */
    private boolean isUnderTraced() {
        // Reads /proc/<pid>/status line by line. A line such as "TracerPid:\t1234" splits on ':'
        // into two parts, trims to 1234 and returns true, while "TracerPid:\t0" keeps scanning.
        // Any read or parse error is printed and the method reports false.
        int pid = Process.myPid();
        String filename = String.format(Locale.US, "/proc/%d/status", pid);
        File statusFile = new File(filename);
        try {
            BufferedReader reader = new BufferedReader(new FileReader(statusFile));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains("TracerPid")) {
                    String[] split = line.split(":");
                    if (split.length == 2) {
                        int tracerPid = Integer.parseInt(split[1].trim());
                        if (tracerPid != 0) {
                            return true;
                        }
                    }
                }
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断应用是否可调试
     */
    private boolean isDebuggable() {
        boolean isDebuggable = false;
        ApplicationInfo applicationInfo = getApplicationInfo();
        int flag = applicationInfo.flags;
        // FLAG_DEBUGGABLE reflects the installed app's android:debuggable setting, so a debuggable
        // build ends itself in initDebugGuard.
        isDebuggable = (flag & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        return isDebuggable;
    }

    private static void initUtils(Application application) {
        // The Handler binds to the calling thread's looper, which is the main thread when called
        // from onCreate.
        UiUtils.init(application, new Handler());
        initLogger();
        initBlankjUtil(application);
    }

    private static void initLogger() {
        Logger.addLogAdapter(new AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                // Every priority and tag is logged, whatever the build type.
                return true;
            }
        });
    }

    private static void initBlankjUtil(Application application) {
        Log.d("NuSdk", "initBlankjUtil: ");
        // Utils.init must run before Utils.getApp(), which onCreate and the lifecycle callbacks
        // rely on.
        Utils.init(application);
        Log.d("NuSdk", "initBlankjUtil: ToastUtils");
        Log.d("NuSdk", "initBlankjUtil: utilcode ToastUtils");
    }

    /**
     * Shared by all activities of the process. It applies a saved locale when each activity is
     * created and counts started activities to detect moves between foreground and background.
     */
    static ActivityLifecycleCallbacks callbacks = new ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            //初始化语言文件
            String language = SpUtil.getStringWithContext(Utils.getApp(), "locale_language");
            String country = SpUtil.getStringWithContext(Utils.getApp(), "locale_country");
            // The locale is applied only when both the saved language and country are non-empty
            // and the activity has no locale set yet.
            if (!TextUtils.isEmpty(language) && !TextUtils.isEmpty(country)) {
                Locale locale = new Locale(language, country);
                if (!MultiLanguageUtil.isLocaleSet(activity)) {
                    MultiLanguageUtil.applyLocale(activity, locale, false);
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // The count reaches 1 from 0 only when the app comes to the front. Example: A starts
            // (1, event posted), B starts (2, nothing), A stops (1), B stops (0, background).
            if (++startedCount == 1) {
                isForeground = true; // 从后台切回来
                Log.d("xmpp", "onActivityStarted: 到前台来了");
                // 延时 100ms 发送
                ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new ScreenChangeEvent("android.intent.action.APP_FOREGROUND"));
                    }
                }, 100);
            }
        }


        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // This is balanced with onActivityStarted; reaching 0 means no started activity
            // remains.
            if (--startedCount == 0) {
                isForeground = false; // 切到后台
                Log.d("xmpp", "onActivityStopped: 到后台了");
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

        // The counter and flag are touched only from lifecycle callbacks, which run on the main
        // thread.
        private int startedCount = 0;
        private boolean isForeground = true; // 默认在前台
    };
}
