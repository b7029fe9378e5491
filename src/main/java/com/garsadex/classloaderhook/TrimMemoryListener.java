package com.garsadex.classloaderhook;

/** Told about onTrimMemory of the wrapper application. */
public interface TrimMemoryListener {
    /**
     * level is one of the ComponentCallbacks2 TRIM_MEMORY constants.
     */
    void onTrimMemory(int level);
}
