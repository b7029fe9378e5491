package io.dcloud.host;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.taobao.weex.annotation.JSMethod;

import io.dcloud.feature.uniapp.UniAppHookProxy;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.feature.uniapp.common.UniSDKInstance;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the uni-app host app (not served), run under Robolectric. It does the host's part
 * and no more: reads the plug-in's registration file (package.json), calls the hooks class's
 * onCreate with the Application, creates the modules on a page (an activity), calls the JS
 * methods given in -Dhost.calls ("method arg arg;method ..."), prints what each callback receives,
 * and, as Android would, creates each activity that the code starts and prints which one opened
 * (with -Dhost.png=DIR it also writes a PNG of that activity's window), and runs each service that
 * the code starts or stops. -Dhost.grant=PERMISSION,... grants those runtime permissions at start,
 * as a user who agrees would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostRunner {

    /** The page that hosts the modules. */
    public static class HostPage extends FragmentActivity {
    }

    public final List<UniModule> modules = new ArrayList<>();
    public final List<String> answers = new ArrayList<>();
    public final List<Intent> started = new ArrayList<>();
    public final List<Activity> opened = new ArrayList<>();
    /** The services running now, by class. */
    public final Map<Class<?>, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private int startId;
    public Activity page;

    @Test
    public void run() throws Exception {
        start(RuntimeEnvironment.getApplication(), new File("package.json"));
        String calls = System.getProperty("host.calls", "");
        for (String call : calls.split(";")) {
            if (!call.trim().isEmpty()) {
                try {
                    call(call.trim().split("\\s+"));
                } catch (Exception e) {
                    System.out.println("[host] " + call.trim() + " failed: " + e);
                }
            }
        }
    }

    /** The host's start: the hooks class, then one page with every module on it. */
    public void start(Application app, File registration) throws Exception {
        String grant = System.getProperty("host.grant", "");
        if (!grant.isEmpty()) {
            shadowOf(app).grantPermissions(grant.split(","));
        }
        JsonObject android = JsonParser.parseReader(new FileReader(registration)).getAsJsonObject()
                .getAsJsonObject("_dp_nativeplugin").getAsJsonObject("android");
        String hooks = android.get("hooksClass").getAsString();
        ((UniAppHookProxy) Class.forName(hooks).newInstance()).onCreate(app);
        System.out.println("[host] " + hooks + ".onCreate done");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.endsWith("ModuleInitializer")) {
                System.out.println("[host] " + item.msg.replace('\n', ' ')
                        + (item.throwable != null ? " " + item.throwable : ""));
            }
        }
        page = Robolectric.buildActivity(HostPage.class).setup().get();
        for (JsonElement plugin : android.getAsJsonArray("plugins")) {
            String cls = plugin.getAsJsonObject().get("class").getAsString();
            try {
                UniModule module = (UniModule) Class.forName(cls).newInstance();
                module.mUniSDKInstance = new UniSDKInstance(page);
                modules.add(module);
                System.out.println("[host] module " + cls + " created");
            } catch (ClassNotFoundException e) {
                System.out.println("[host] module " + cls + " is not in this build");
            }
        }
    }

    /** Calls a JS method by name: words are its arguments, a callback parameter gets a printer. */
    public void call(String... words) throws Exception {
        for (UniModule module : modules) {
            for (Method method : module.getClass().getMethods()) {
                if (!method.getName().equals(words[0]) || !method.isAnnotationPresent(UniJSMethod.class)
                        && !method.isAnnotationPresent(JSMethod.class)) {
                    continue;
                }
                Class<?>[] types = method.getParameterTypes();
                Object[] args = new Object[types.length];
                int next = 1;
                for (int i = 0; i < types.length; i++) {
                    if (types[i] == UniJSCallback.class) {
                        args[i] = printer(words[0]);
                    } else if (types[i] == int.class) {
                        args[i] = Integer.parseInt(words[next++]);
                    } else if (types[i] == double.class) {
                        args[i] = Double.parseDouble(words[next++]);
                    } else if (types[i] == String.class) {
                        args[i] = words[next++];
                    } else {
                        args[i] = JSON.parseObject(words[next++], types[i]);
                    }
                }
                Object result = method.invoke(module, args);
                System.out.println("[host] " + words[0] + " returned " + JSON.toJSONString(result));
                settle();
                return;
            }
        }
        System.out.println("[host] no module has JS method " + words[0]);
    }

    private UniJSCallback printer(final String name) {
        return new UniJSCallback() {
            @Override
            public void invoke(Object data) {
                answer(name, data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                answer(name, data);
            }
        };
    }

    private void answer(String name, Object data) {
        String text = JSON.toJSONString(data);
        answers.add(text);
        System.out.println("[host] " + name + " callback: " + text);
    }

    /** Settles again, up to ten times, until a condition holds. */
    public void settleUntil(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 10 && !done.getAsBoolean(); i++) {
            settle();
        }
    }

    /** Lets the main thread and background replies run, then opens or runs what was started. */
    public void settle() throws Exception {
        long end = System.currentTimeMillis() + Long.getLong("host.wait", 1500L);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                || (started = shadowOf(page).getNextStartedActivity()) != null) {
            open(started);
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        boolean ran = false;
        // stops first, so that a stop and a new start (a restart) leave the service running
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            ran |= runService(intent, false);
        }
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ran |= runService(intent, true);
        }
        if (ran) {
            // what the services set going runs before the next call, as on a device
            settle();
        }
    }

    /** As Android would: a start creates the service if it is not running, then hands it the intent; a stop destroys it. */
    private boolean runService(Intent intent, boolean start) throws Exception {
        if (intent.getComponent() == null) {
            System.out.println("[host] service intent without a class: " + intent);
            return false;
        }
        Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        ServiceController<? extends Service> running = services.get(cls);
        if (!start) {
            if (running != null) {
                services.remove(cls).destroy();
                listRunningServices();
                System.out.println("[host] stopped service " + cls.getName());
            }
            return running != null;
        }
        if (running == null) {
            running = Robolectric.buildService(cls, intent).create();
            services.put(cls, running);
            listRunningServices();
        }
        running.withIntent(intent).startCommand(0, ++startId);
        System.out.println("[host] started service " + cls.getName());
        return true;
    }

    /** Lists the running services to ActivityManager, as Android does for the app's own. */
    private void listRunningServices() {
        Application app = RuntimeEnvironment.getApplication();
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (Class<?> cls : services.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, cls);
            running.add(info);
        }
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(running);
    }

    private void open(Intent intent) throws Exception {
        started.add(intent);
        if (intent.getComponent() == null) {
            System.out.println("[host] started " + intent);
            return;
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The page is not paused here, unlike Android, which pauses the current activity when
        // another comes to the front.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        opened.add(activity);
        System.out.println("[host] opened " + cls.getName());
        String dir = System.getProperty("host.png");
        if (dir != null && !dir.isEmpty()) {
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File(dir, cls.getSimpleName() + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("[host] wrote " + file);
        }
    }
}
