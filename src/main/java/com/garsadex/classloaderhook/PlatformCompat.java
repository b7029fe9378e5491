package com.garsadex.classloaderhook;

/**
 * Platform adjustments the wrapper needs on M and later before its hooks go in. The framework
 * fields the wrapper touches by reflection need none on the releases it runs on.
 */
class PlatformCompat {
    /**
     * Empty, so calling it changes nothing, and callers may keep calling it first.
     */
    static void install() {
    }
}
