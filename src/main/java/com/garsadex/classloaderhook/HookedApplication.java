/*
 * Stands in for the host app's own Application. attachBaseContext brings up logging, crash
 * handling, the inject config, file hooks, authentication, VPN, security policy and network hooks
 * in a fixed order. Then, when the inject level calls for a proxy, it instantiates the original
 * Application by name and attaches it to the same base context. onCreate later swaps the original
 * into the framework's ActivityThread and LoadedApk references, runs its onCreate and registers
 * activity hooks and locks against whichever Application the framework now reports. Isolated
 * processes skip nearly all setup and only proxy the original.
 */
package com.garsadex.classloaderhook;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;
import android.util.StringBuilderPrinter;

import com.garsadex.auth.AuthService;
import com.garsadex.bugreport.easyapp.logger.Log;
import com.garsadex.inject.InjectConfig;
import com.garsadex.inject.InjectManager;
import com.garsadex.receiver.MultiProcessExitReceiver;
import com.garsadex.sec.config.AppPolicyInfo;
import com.garsadex.sec.runtime.RuntimeGuardQ;
import com.garsadex.sec.policyupdate.EMMPolicyUpdateManager;
import com.garsadex.sec.share.SharePolicy;
import com.garsadex.sec.share.ShareManager;
import com.garsadex.ssl.safeapp.CryptoFilesManager;
import com.garsadex.ssl.safeapp.GarsadexAuthForward;
import com.garsadex.ssl.vpn.common.LineSelectionModel;
import com.garsadex.ssl.vpn.common.SignatureStore;
import com.garsadex.ssl.vpn.common.VpnLogProvider;
import com.garsadex.ssl.vpn.common.VpnCommon;
import com.garsadex.ssl.vpn.common.PackageRules;
import com.garsadex.vpn.client.service.sfcore.SFCoreManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;

public class HookedApplication extends Application
{
    /**
     * Set in attachBaseContext and null until then, which also makes currentProcessName fail below
     * API 28 if it is called earlier.
     */
    private static HookedApplication instance;
    private final static String TAG = "EasyApp.HookedApplication";

    static {
        // Native libraries are loaded when the class initialises, before any lifecycle callback,
        // so the native calls made later in attachBaseContext can find them.
        System.loadLibrary("garsadex_bugreport");
        System.loadLibrary("sauth_forward");
    }
    
    private InjectManager injectManager;
    private InjectConfig injectConfig;
    private Context baseContext;
    private ShareManager appSecurityManager;
    private com.garsadex.hook.ActivityHook activityHook;
    private TrimMemoryListener memoryListener;
    /**
     * The host app's own Application, created by loadOriginalApplication. It stays null when the
     * inject level is not a proxy level or when loading failed.
     */
    private Application originalApplication;
    /**
     * The class loader seen before the original Application is attached, compared by reference
     * against the one it reports afterwards.
     */
    private ClassLoader originalClassLoader;
    private Handler mainHandler;
    private com.garsadex.inject.component.ComponentHook componentHook;
    
    /**
     * Set once setup in attachBaseContext ends, on both the isolated and the normal path;
     * getPackageName only considers restoring the original Application after that.
     */
    private boolean hasCreatedApp = false;
    /**
     * True while restoreOriginalApplication rewrites framework fields, so a getPackageName call
     * made during the rewrite cannot start another restore.
     */
    private boolean restoring = false;

    private com.garsadex.sec.traffic.TrafficCollector networkHelper;
    
    public static HookedApplication getInstance()
    {
        return instance;
    }
    
    public ShareManager getSecurityManager()
    {
        return appSecurityManager;
    }

    public com.garsadex.inject.component.ComponentHook getComponentHook()
    {
        return componentHook;
    }
    
    public com.garsadex.hook.ActivityHook getActivityHook() {
        return activityHook;
    }

    public Handler getMainHandler()
    {
        return mainHandler;
    }
    
    /**
     * Returns the context captured in attachBaseContext, so calls made before that get null.
     */
    @Override
    public Context getBaseContext()
    {
        return baseContext;
    }
    
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        
        if (Build.VERSION.SDK_INT >= 23) {
            PlatformCompat.install();
        }

        com.garsadex.bugreport.easyapp.BugReport.prepare();

        baseContext = base;
        instance = this;
        
        // Created on the thread that runs attachBaseContext, the main thread for an Application,
        // so getMainHandler posts there.
        mainHandler = new Handler();
        originalClassLoader = getClassLoader();
        
        CryptoFilesManager.getInstance().checkNeedClearSecureData(this);

        boolean isolateProcess = com.garsadex.process.ProcessUtils.isIsolatedProcess();
        Log.i(TAG, "isIsolatedProcess:" + isolateProcess);
        if (!isolateProcess) {
            // Isolated processes never reach a Log.init call: neither this one nor the one in
            // initStorageDirs, which they skip.
            Log.init(base, 4);
        }
        
        com.garsadex.vpn.client.service.log.ServiceLogConfig.setProvider(new VpnLogProvider());

        checkSignatures(base);
        
        com.garsadex.sec.config.SecConfigManager.getInstance().init(base);
        
        injectManager = InjectManager.getInstance();
        injectManager.init(base);
        injectConfig = injectManager.getConfig();
        Log.i(TAG, "Inject Manager:\n" + dumpInjectManager(injectManager));
        
        // Installed only after the inject config has loaded, so crashes earlier in this method
        // reach the previous handler directly.
        installCrashHandler(base);
        
        Log.i(TAG, "filecrypt:" + injectConfig.fileCryptEnabled + " separate:" + injectConfig.fileSeparateEnabled);
        // File hooks go in only outside isolated processes and when encryption or separation is
        // enabled. When data still needs conversion on Android 11, no hook is installed in this
        // start, including encryption.
        if (!isolateProcess && (injectConfig.fileCryptEnabled || injectConfig.fileSeparateEnabled)) { 
            if (CryptoFilesManager.getInstance().isNeedConversionDataOnAndroid11(this)){
                // data has to be migrated first, so file separation stays off for now
                Log.w(TAG, "need to migrate data later,no enable fileSeparate");
            }else{
                installFileHook2(base, injectConfig);
            }
        }
        
        com.garsadex.sec.data.DataProtector.init(base);
        // Full mode is inject level 2, which is also a proxy level, so secondary dexes are in
        // place before the original Application class is looked up by name below.
        if (isInjectedFullMode(injectManager)) {
            installMultiDex(base);
        }
        
        // Isolated processes get only the original Application, with no auth, VPN, policy or
        // hooks. hasCreatedApp is still set, so getPackageName can trigger a restore later.
        if (isolateProcess) {

            if (isInjectedProxy(injectManager)) {
                loadOriginalApplication();
            }
            if (isInjectedProxy(injectManager)) {
                attachOriginalApplication();
            }
            hasCreatedApp = true;
            Log.i(TAG, "Isolated Process, early return");
            return;
        }

        
        initStorageDirs(base);
        
        
        Log.i(TAG, "Inject Manager:\n" + dumpInjectManager(injectManager));
        
        com.garsadex.ssl.safeapp.SafeAppManager.init(base);
        com.garsadex.module.ModuleLoader.init(base);
        com.garsadex.auth.AuthManager.init(base);
        AuthService.init(base);
        com.garsadex.auth.core.AuthCore.init(base);
        com.garsadex.hook.ComponentHookRegistry.setContext(base);
        
        initComponentHook(base);
        
        VpnCommon.init(base); 
        
        com.garsadex.sso.SsoManager.init(base);
        
        SFCoreManager.initSfCore();
        
        com.garsadex.sec.basic.BasicSecurity.init(base);
        
        EMMPolicyUpdateManager.getInstance().init(base);
        // Policy delivered through the EMM manager wins; the values bundled in the inject config
        // are used only when no policy info exists yet.
        AppPolicyInfo appPolicyInfo = EMMPolicyUpdateManager.getInstance().getAppPolicyInfo();
        int runtimeMode;
        int runtimeMobileDenyFlag;
        Set<String> trustlist;
        if (appPolicyInfo != null) {
        	runtimeMode = appPolicyInfo.runtimeMode;
        	runtimeMobileDenyFlag = appPolicyInfo.mobileDenyFlag;
        	trustlist = appPolicyInfo.trustList;
        } else {
        	Log.i(TAG, "appPolicyInfo is null, use default config");
        	runtimeMode = injectConfig.runtimeMode;
        	runtimeMobileDenyFlag = injectConfig.mobileDenyFlag;
        	trustlist = injectConfig.trustList;
        }

		// API 29 and later use the Q variant of the runtime guard; both variants get the same mode
		// chosen above.
		if (Build.VERSION.SDK_INT >= 29) {
			RuntimeGuardQ.getInstance().apply(base, runtimeMode);
		} else {
			com.garsadex.sec.runtime.RuntimeGuard.getInstance().apply(base, runtimeMode);
		}
        
		// Built after the runtime guard with the same deny flag and trust list, and kept for
		// getSecurityManager and for activity hook registration.
		appSecurityManager = ShareManager.create(base, new SharePolicy(base, runtimeMobileDenyFlag, trustlist));
        
        com.garsadex.sec.guard.GuardManager.getInstance().init(base);
        
        if (injectConfig.enterpriseMode) {
            com.garsadex.hook.HookController.getInstance().applyEnterpriseMode();
        }
        
        EMMPolicyUpdateManager.getInstance().execLocalPolicy(); 
        GarsadexAuthForward.initNativeEnvironment(this.getFilesDir().getParent());
        
        // Example: enabled with type 1 skips initNetworkHook2, while enabled with type 0 runs it;
        // disabled never runs it.
        if (injectConfig.networkHookEnabled && injectConfig.networkHookType != 1) {
            initNetworkHook2(base);
        }
        
        com.garsadex.hook.HookController.getInstance().applyHooks();
        
        // Registration is split. When shouldRegisterActivityHook returns false, the hook is
        // registered here, after appSecurityManager exists; otherwise onCreate registers it, and
        // only on its proxy branch.
        if (!shouldRegisterActivityHook()) {
            registerActivityHook();
        }

        com.garsadex.sec.network.NetworkPolicyManager.getInstance().init(base, injectConfig);

        // Loading and attaching are separated by the traffic collector. If loading left
        // originalApplication null, attach fails on the reflective invoke and returns through its
        // catch.
        if (isInjectedProxy(injectManager)) {
            loadOriginalApplication();
        }
        
        // Traffic collection runs only in enterprise mode on API 25 or later.
        if (injectConfig.enterpriseMode && Build.VERSION.SDK_INT >= 25) {
            networkHelper = new com.garsadex.sec.traffic.TrafficCollector();
            networkHelper.start(this.baseContext);
        }
        if (isInjectedProxy(injectManager)) {
            attachOriginalApplication();
        }
        
        hasCreatedApp = true;
        
        Log.i(TAG, "attachBaseContext");
    }

    /**
     * Log.init is repeated here. BugReport is pointed at the external log dir unconditionally on
     * devices or targets below API 23, where storage permission is granted at install; otherwise
     * only if WRITE_EXTERNAL_STORAGE is already granted at runtime.
     */
    @TargetApi(23)
    private static void initStorageDirs(Context base) {
        Log.init(base, 4);
        if (Build.VERSION.SDK_INT < 23 || base.getApplicationInfo().targetSdkVersion < 23) {
            com.garsadex.bugreport.easyapp.BugReport.init(base, com.garsadex.vpn.client.service.log.ServiceLogConfig.getLogDir(base));
        } else {
            if(Build.VERSION.SDK_INT >= 23) {
                if(base.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    com.garsadex.bugreport.easyapp.BugReport.init(base, com.garsadex.vpn.client.service.log.ServiceLogConfig.getLogDir(base));
                }
            }
        }
    }

    private void installCrashHandler(Context base) {
        // Wraps the current default handler so CrashHandler can delegate to it. A handler that
        // already is a CrashHandler is left alone, so repeated calls never chain two of them.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        if (handler == null || !(handler instanceof CrashHandler)) { 
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(base, Thread.getDefaultUncaughtExceptionHandler()));
        }
    }

    private void checkSignatures(Context base) {
        try {
            // GET_SIGNATURES yields the signing certificates. Any failure is ignored, and the
            // store is then not updated by this call.
            PackageInfo packageInfo = base.getPackageManager().getPackageInfo(base.getPackageName(), PackageManager.GET_SIGNATURES);

            SignatureStore.save(packageInfo.signatures);

        } catch (Exception e) {
        }
    }
    
    private void initComponentHook(Context base)
    {
        // The component hook also serves as the registry's signature provider.
        componentHook = new com.garsadex.inject.component.ComponentHook(base);
        com.garsadex.hook.ComponentHookRegistry.getInstance().setSignatureProvider(componentHook);
    }

    private void installFileHook2(Context base, InjectConfig injectConfig) {
        // MultiProcessExitReceiver is registered only with separation on and outside isolated
        // processes; the controller is notified once the file hook is in.
        CryptoFilesManager.getInstance().installFileHook(base, injectConfig);

        if (injectConfig.fileSeparateEnabled && !com.garsadex.process.ProcessUtils.isIsolatedProcess()) {
            MultiProcessExitReceiver.register(base);
        }

        com.garsadex.hook.HookController.getInstance().onFileHookInstalled();

    }

    private void initNetworkHook2(Context base) {
        com.garsadex.ssl.safeapp.NetworkHookManager.getInstance().initNetworkHook(base);
    }

    /**
     * Returns false for one fixed package name and for devices of one manufacturer on API 30 and
     * later, which moves registration into attachBaseContext; it returns true everywhere else.
     */
    private boolean shouldRegisterActivityHook() {
        if ("com.UCMobile".equals(baseContext.getPackageName())) {
            return false;
        } else if (Build.VERSION.SDK_INT >= 30 && Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
            return false;
        }
        return true;
    }

    private void registerActivityHook() {
        initPushSdk();
        activityHook = com.garsadex.hook.ActivityHook.getInstance();
        if (appSecurityManager != null) {
            appSecurityManager.setActivityHook(activityHook);
        }
        if (activityHook != null) {
        	// Names HookedActivity as the hooked activity and excludes the base auth activity,
        	// plus a keep-alive or daemon activity for a few specific packages.
        	activityHook.setHookedActivity("com.garsadex.classloaderhook.HookedActivity");
        	activityHook.addExcludedActivity("com.garsadex.activity.BaseAuthActivity");
        	String curPkgName = baseContext.getPackageName();
            if ("com.garsadex.emm.media".equals(curPkgName)) {
            	activityHook.addExcludedActivity("com.garsadex.emm.providers.media.KeepAliveActivity");
            } else if("com.garsadex.providers.downloads".equals(curPkgName)){
            	activityHook.addExcludedActivity("com.garsadex.keepalive.KeepAliveActivity");
            } else if (PackageRules.usesMoaiDaemon(curPkgName)){
            	activityHook.addExcludedActivity("moai.daemon.DaemonActivity");
            }

            // Enabled only for injected apps; setActivityHookEnabled can toggle it later under the
            // same condition.
            if (injectManager.isInjected()) {
            	activityHook.setEnabled(true);
            }

            if (Build.VERSION.SDK_INT >= 29) {
                appSecurityManager.applyAndroidQPolicy();
            }

            Log.i(TAG, "registerActivityHook ok");
        }
    }
    
    @Override
    public String getPackageName()
    {
        // Calls arriving before injectManager is set, early in attachBaseContext, take the plain
        // ContextWrapper path.
        if (injectManager == null) {
            return super.getPackageName();
        }
        Log.d(TAG, "getPackageName, mIsInjected: " + injectManager.isInjected() + ", mHasCreateApp: " + hasCreatedApp + ", mRestoring: " + restoring);
        
        // Once setup is done, a proxied app whose ActivityThread still reports this wrapper as the
        // current Application triggers the swap here. That call then returns an empty string
        // instead of the package name. The restoring check keeps this branch from being re-entered
        // while a restore runs.
        if (isInjectedProxy(injectManager) && hasCreatedApp && !restoring) {
            Application realApplication = getRealApplication();
            if (realApplication != null && TextUtils.equals("com.garsadex.classloaderhook.HookedApplication", realApplication.getClass().getName())) {
                restoreOriginalApplication();
                return "";
            }
        }
        return baseContext.getPackageName();
    }
    
    public InjectConfig getInjectConfig()
    {
        return injectConfig;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate");
        
        // Isolated processes only swap in and start the original Application; they get no activity
        // hooks, locks or VPN client.
        if (com.garsadex.process.ProcessUtils.isIsolatedProcess()) {
            if (isInjectedProxy(injectManager) && originalApplication != null) {
                restoreOriginalApplication();
                originalApplication.onCreate();
            }
            Log.i(TAG, "isolated process, early return");
            return;
        }

        LineSelectionModel.getInstance().init(baseContext);
        
        // The swap must come before originalApplication.onCreate, so the framework already reports
        // the original as the application while it initialises.
        if (isInjectedProxy(injectManager) && originalApplication != null) {
            restoreOriginalApplication();
            originalApplication.onCreate();

            // ActivityThread's current Application is normally the original after the swap; if the
            // lookup yields null, the original is used directly.
            Application realApplication = getRealApplication() ;
            Log.i(TAG, "realApplication=" + realApplication);
            if (realApplication == null) {
                realApplication = originalApplication ;
            }
            
            com.garsadex.hook.ApplicationHook.getInstance().attach(realApplication);
            if (shouldRegisterActivityHook()) {
                registerActivityHook();
            }
            
            com.garsadex.activitylock.ActivityLock.register(realApplication);

            com.garsadex.vpn.client.VpnClient.getInstance().init(baseContext);
            
        } else {
            // Without a proxied original, the lock is registered on this wrapper itself.
            com.garsadex.activitylock.ActivityLock.register(this);
        }

    }

    private Application getRealApplication() {
        // Asks the framework's ActivityThread for its current Application by reflection; any
        // non-Application result, including null, becomes null.
        Object obj = ReflectUtils.invokeStatic("android.app.ActivityThread",
                "currentApplication", ReflectUtils.EMPTY_TYPES, new Object[0]);

        if (obj instanceof Application)
            return (Application) obj;
        else
            return null ;
    }
    
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        if (com.garsadex.process.ProcessUtils.isIsolatedProcess()) {
            return;
        }
        
        if (memoryListener != null) {
            memoryListener.onTrimMemory(level);
        }
        
        // TRIM_MEMORY_COMPLETE is the highest trim level, so the cache is dropped only in the most
        // severe case, and a failure while clearing is ignored.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
            try {
                com.garsadex.ssl.safeapp.SafeAppManager.getInstance().getCache().clear();
            } catch (Exception e) {
                //do nothing
            }

        }
    }

    /**
     * Example: level 1 or 2 on an injected app returns true; level 0, any other level, or an app
     * that is not injected returns false.
     */
    private static boolean isInjectedProxy(InjectManager manager){
        int level = manager.getInjectLevel();
        return manager.isInjected() && (level == 1 || level == 2);
    }

    /**
     * Only level 2 counts as full mode, so full mode always implies proxy mode.
     */
    private static boolean isInjectedFullMode(InjectManager manager){
        return manager.isInjected() && manager.getInjectLevel() == 2;
    }


    private void installMultiDex(Context context){
        com.garsadex.support.multidex.MultiDexLoader.install(context);

        // also mark the base apk as installed in the support library's MultiDex
        try {
            // Failures, such as the support MultiDex class being absent, are ignored.
            Field installedApkField = Class.forName("android.support.multidex.MultiDex").getDeclaredField("installedApk");
            installedApkField.setAccessible(true);
            ((Set) installedApkField.get(null)).add(getApplicationInfo().sourceDir);
        } catch (Exception e) {
        }
    }

    private void loadOriginalApplication() {
        try {
            Log.i(TAG, "Loading Originally Application...");
            
            String applicationName = injectManager.getOriginalApplicationName();
            // With no original name recorded, nothing is loaded and originalApplication stays
            // null, a case that the attach catch and the null checks in onCreate absorb.
            if (TextUtils.isEmpty(applicationName)) {
                Log.e(TAG, "Originally Application name is EMPTY!");
                return;
            }
            
            // Rewrites className in the LoadedApk's ApplicationInfo to the original name, then
            // creates the instance through its no-argument constructor.
            Object obj = ReflectUtils.getField("android.app.ContextImpl", "mPackageInfo", baseContext);
            Object ai = ReflectUtils.getField("android.app.LoadedApk", "mApplicationInfo",obj);
            ((ApplicationInfo) ai).className = applicationName;
            
            originalApplication = (Application)Class.forName(applicationName).newInstance();
            Log.i(TAG, "Load Originally Application done.");
        } catch (Exception e) {
            Log.exception(TAG, "loadOriginalApplication failed:", e);
        }
    }

    private void attachOriginalApplication() {
        try {
            Log.i(TAG, "attaching Originally Application...");
            
            // Calls the hidden Application.attach(Context) with the wrapper's base context, the
            // step the framework normally performs itself, so both Applications share one base
            // context.
            Method attach = Application.class.getDeclaredMethod("attach", new Class[] {
                Context.class
            });
            attach.setAccessible(true);
            attach.invoke(originalApplication, baseContext);
            
            ClassLoader newClassLoader = originalApplication.getClassLoader(); 
            // Example: if the original's attach left it reporting a different loader, the two
            // differ by reference and ClassLoaderFixer reconciles them.
            if (originalClassLoader != newClassLoader) {
                Log.e(TAG, "ClassLoader changed, try fix it");
                ClassLoaderFixer.fix(originalClassLoader, newClassLoader);
            }
            
            Log.i(TAG, "attach Originally Application done: ");
        } catch (Exception e) {
            Log.exception(TAG, "attach Originally Application failed: ", e);
        }
    }

    private void restoreOriginalApplication() {
        try {
            Log.i(TAG, "Restoring Originally Application...");
            restoring = true;
            // Every framework reference to the current Application is pointed at the original: the
            // base context's outer context, the LoadedApk's application and ActivityThread's
            // initial application.
            ReflectUtils.setField("android.app.ContextImpl", "mOuterContext", baseContext,originalApplication);
            Object obj = ReflectUtils.getField("android.app.ContextImpl", "mPackageInfo", baseContext);
            ReflectUtils.setField("android.app.LoadedApk", "mApplication", obj,originalApplication);
            Object atObj = ReflectUtils.getField("android.app.LoadedApk", "mActivityThread", obj);
            ReflectUtils.setField("android.app.ActivityThread", "mInitialApplication", atObj,originalApplication);
            List<Application> mAllApplications = (List<Application>)ReflectUtils.getField("android.app.ActivityThread", "mAllApplications", atObj);
            // Reorders the list so the original precedes this wrapper. For example, [wrapper]
            // becomes [original, wrapper], and [wrapper, original] also becomes [original,
            // wrapper].
            mAllApplications.remove(this);
            if (!mAllApplications.contains(originalApplication)) mAllApplications.add(originalApplication);
            if (!mAllApplications.contains(this)) mAllApplications.add(this);
            Log.i(TAG, "Restore Originally Application done.");
        } catch (Exception e) {
            Log.exception(TAG, "restoreOriginalApplication failed.", e);
            
        } finally {
            // Cleared in finally, so a failed restore does not keep getPackageName from trying
            // again.
            restoring = false;
        }
    }

    public void setActivityHookEnabled(boolean enabled) {
        // Has no effect unless the app is injected and the hook was registered.
        if (injectManager.isInjected() && activityHook != null) {
        	activityHook.setEnabled(enabled);
        }
    }
    
    public void setMemoryListener(TrimMemoryListener listener)
    {
        this.memoryListener = listener;
    }
    
    private static String dumpInjectManager(InjectManager manager) {
        StringBuilder buffer = new StringBuilder(256);
        manager.dump(new StringBuilderPrinter(buffer), "    ");
        return buffer.toString();
    }
    
    /**
     * API 28 and later use the platform's Application.getProcessName. Earlier levels scan running
     * processes for this pid and return null when the service, the list or a match is missing.
     */
    public static String currentProcessName() {
        if (Build.VERSION.SDK_INT >= 28) {
            return getProcessName();
        }
        ActivityManager am = (ActivityManager) instance.getSystemService(ACTIVITY_SERVICE);
        if (am == null) {
            Log.w(TAG, "getProcessName has error,ActivityManager get null");
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = am.getRunningAppProcesses();
        if (runningAppProcessInfoList == null || runningAppProcessInfoList.size() == 0) {
            Log.w(TAG, "getProcessName has error! runningAppProcessInfoList is empty!");
            return null;
        }
        int myPid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessInfoList) {
            if (processInfo.pid == myPid) {
                return processInfo.processName;
            }
        }
        Log.w(TAG, "getProcessName has error!");
        return null;
    }

    /**
     * Invokes a static init on a third-party class looked up by name, passing the base context and
     * true. The result is returned, but registerActivityHook ignores it.
     */
    private Object initPushSdk(){
        return ReflectUtils.invokeStatic("cn.jiguang.api.JCoreInterface",
                "init",
                new Class[]{Context.class, boolean.class},
                new Object[]{this.baseContext, true});
    }
}
