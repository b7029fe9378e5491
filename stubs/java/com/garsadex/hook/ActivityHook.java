package com.garsadex.hook;

/** Stand-in for the VPN/EMM security SDK's activity launch hook (not available): keeps its settings, redirects no launch. */
public class ActivityHook {
    private static final ActivityHook INSTANCE = new ActivityHook();

    private String hookedActivity;
    private boolean enabled;

    public static ActivityHook getInstance() {
        return INSTANCE;
    }

    public void setHookedActivity(String className) {
        hookedActivity = className;
    }

    public void addExcludedActivity(String className) {
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
