package com.garsadex.classloaderhook;

/** Fallback when the enter animation of HookedActivity does not report its end in time. */
class StartAuthRunnable implements Runnable {
    private final HookedActivity activity;

    StartAuthRunnable(HookedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This reuses the animation-end handler, so the fallback and a real animation end start
        // the auth activity the same way.
        activity.onEnterAnimationComplete();
    }
}
