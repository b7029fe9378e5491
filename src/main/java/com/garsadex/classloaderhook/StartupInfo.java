package com.garsadex.classloaderhook;

import android.content.Intent;

/** How HookedActivity was launched: its intent, and whether to start the auth activity at once. */
class StartupInfo {
    Intent intent;
    /**
     * Set when the activity was not its task's root.
     */
    boolean immediate;
    boolean animated;

    @Override
    public String toString() {
        return "StartupInfo{intent=" + intent + ", immediate=" + immediate + ", animated=" + animated + "}";
    }
}
