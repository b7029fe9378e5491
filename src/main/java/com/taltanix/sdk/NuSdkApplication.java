/*
 * Static setup entry point for the library's modules. init passes straight to aloneInit, which
 * first calls BaseApplication.init with true and then ModuleInitializer with the class names in
 * ModuleAppNames. The base setup therefore runs before any listed module starts.
 */
package com.taltanix.sdk;

import android.app.Application;

import com.taltanix.mpublic.base.BaseApplication;
import com.taltanix.mpublic.module.ModuleAppNames;
import com.taltanix.mpublic.module.ModuleInitializer;

/**
 * <pre>
 *     desc: Library's module Application
 * </pre>
 */

public class NuSdkApplication extends BaseApplication {

    /**
     * Left empty, so this class does nothing when the module callback fires; all work happens
     * through the static init.
     */
    @Override
    public void onCreateModuleApp(Application application) {

    }

    public static void init(Application application) {
        aloneInit(application);
    }

    /**
     * alone init
     * @param application application
     */
    private static void aloneInit(Application application) {
        BaseApplication.init(application, true);
        ModuleInitializer.initModules(application, ModuleAppNames.CLASS_NAMES);
    }
}
