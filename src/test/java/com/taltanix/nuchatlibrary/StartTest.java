package com.taltanix.nuchatlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.taltanix.mpublic.module.ModuleAppNames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.dcloud.host.HostRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void hostStartsPluginThroughHooksClass() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostRunner host = new HostRunner();
        // start runs the hooks class's onCreate, which is what sets up Utils and ARouter.
        host.start(app, new File("package.json"));

        assertSame(app, Utils.getApp());
        // the generated route classes were registered before ARouter.init
        assertNotNull(ARouter.getInstance().build("/arouter/service/interceptor").navigation());
        // every listed module was either started or logged and skipped, in order
        List<String> modules = new ArrayList<>();
        // One log line per listed module, whether started or failed, so the count matches
        // CLASS_NAMES.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("com.taltanix.mpublic.module.ModuleInitializer")) {
            modules.add(item.msg);
        }
        assertEquals(ModuleAppNames.CLASS_NAMES.length, modules.size());
        // The first listed module, DemoModuleApplication, fails to start and is logged, not
        // thrown.
        assertTrue(modules.get(0).contains("初始化异常 com.taltanix.demo.DemoModuleApplication"));
        // A prefix test, so a nested class of BaseApplication also passes.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler().getClass().getName().startsWith("com.taltanix.mpublic.base.BaseApplication"));
    }
}
