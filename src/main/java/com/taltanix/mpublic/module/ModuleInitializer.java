/*
 * Starts sub-module applications by reflection: each class name is loaded, instantiated through
 * its no-argument constructor, cast to BaseApplication and handed the host Application.
 */
package com.taltanix.mpublic.module;

import android.app.Application;

import com.taltanix.base.utils.GLogger;
import com.taltanix.mpublic.base.BaseApplication;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 初始化模块application
 */
public class ModuleInitializer {

    private static final Logger log = LoggerFactory.getLogger(ModuleInitializer.class.getName());

    public static void initModules(Application application, String[] classNamesArray) {

        for (String className : classNamesArray) {
            // Any failure is logged and the loop moves on to the next name. This covers a missing
            // class, no usable no-arg constructor, a class that is not a BaseApplication, or an
            // exception inside onCreateModuleApp.
            try {
                Class<?> cls = Class.forName(className);
                BaseApplication moduleApplication = (BaseApplication) cls.newInstance();
                moduleApplication.onCreateModuleApp(application);
                GLogger.debug("初始化完成 " +className);
            } catch (Exception e) {
                GLogger.error("初始化异常 "+className+"\ne=", e);
            }
        }

    }
}
