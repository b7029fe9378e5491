package com.garsadex.inject;

import android.content.ComponentName;
import android.content.Context;
import android.util.Printer;

import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the VPN/EMM security SDK's inject manager (not available). It reads the inject
 * configuration from inject_config.properties on the class path (src/main/assets): inject level,
 * original application and auth component. Without that file the app counts as not injected.
 */
public class InjectManager {
    private static final InjectManager INSTANCE = new InjectManager();

    private final InjectConfig config = new InjectConfig();
    private boolean injected;
    private int injectLevel;
    private String originalApplicationName;
    private ComponentName authComponent;

    public static InjectManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Properties p = new Properties();
        try (InputStream in = InjectManager.class.getClassLoader().getResourceAsStream("inject_config.properties")) {
            if (in == null) {
                return;
            }
            p.load(in);
        } catch (Exception e) {
            return;
        }
        injected = true;
        injectLevel = Integer.parseInt(p.getProperty("injectLevel", "0"));
        originalApplicationName = p.getProperty("originalApplication");
        authComponent = new ComponentName(context.getPackageName(), p.getProperty("authComponent"));
    }

    public InjectConfig getConfig() {
        return config;
    }

    public boolean isInjected() {
        return injected;
    }

    public int getInjectLevel() {
        return injectLevel;
    }

    public String getOriginalApplicationName() {
        return originalApplicationName;
    }

    public ComponentName getAuthComponent() {
        return authComponent;
    }

    public void dump(Printer printer, String prefix) {
        printer.println(prefix + "injected=" + injected + " level=" + injectLevel);
        printer.println(prefix + "originalApplication=" + originalApplicationName);
        printer.println(prefix + "authComponent=" + authComponent);
    }
}
