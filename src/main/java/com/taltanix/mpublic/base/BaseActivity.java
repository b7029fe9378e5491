package com.taltanix.mpublic.base;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 基类activity
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * This screen, for the calls that need an Activity rather than a listener's this.
     */
    protected Activity currentActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        // EventBus rejects a subscriber with no @Subscribe methods, so registering is opt-in.
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Subclasses with @Subscribe methods return true.
     */
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // This check must match the one in onCreate, so useEventBus has to return the same value
        // for the screen's whole life.
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
