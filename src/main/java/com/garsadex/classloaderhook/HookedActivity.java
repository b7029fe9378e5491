/*
 * Trampoline activity that starts the authentication screen in place of the requested activity and
 * then finishes itself. onCreate consults the shared AuthLaunchManager: if another instance is
 * pending it just closes, if the auth screen already shows it brings that screen forward,
 * otherwise it launches it. Launching either happens at once or waits for the enter animation,
 * with a 600 ms delayed runnable as fallback. The pending flag kept in the manager stops parallel
 * instances during that wait. Each exit path finishes with or without removing the task, as
 * PackageRules and TaskUtils decide.
 */
package com.garsadex.classloaderhook;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.garsadex.activity.BaseActivity;
import com.garsadex.bugreport.easyapp.logger.Log;
import com.garsadex.ssl.vpn.common.PackageRules;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class HookedActivity extends BaseActivity
{
    private com.garsadex.inject.InjectManager injectManager;
    private AuthLaunchManager hookManager;
    
    /**
     * Bound explicitly to the main looper, so the delayed fallback is posted onto the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True only between scheduling the fallback in launchAuthActivity and the first
     * onEnterAnimationComplete; later animation callbacks therefore do not start the auth screen
     * again.
     */
    private boolean waitingForAnimation = false;
    private final Runnable authRunnable = new StartAuthRunnable(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        //fix orientation when oreo 
        fixOrientationIfOreo();

        // The saved state is dropped, so the superclass always starts fresh. The orientation reset
        // above has to run before this call because on API 26 the platform's onCreate rejects a
        // fixed orientation for translucent or floating activities.
        super.onCreate(null);
        Log.i("HookeActivity", "HookedActivity onCreate Success");

        hookManager = AuthLaunchManager.getInstance();
        // The pending flag lives in the shared manager, so a second instance created while the
        // first waits for its animation closes without a transition instead of launching the auth
        // screen twice.
        if (hookManager.isPending()) {
            Log.e("HookeActivity", "another HookedActivity is pending, return");
            if (PackageRules.useRemoveTask(getPackageName())
                && com.garsadex.activity.task.TaskUtils.shouldRemoveTask(this, hookManager.getStartupInfo().intent)) {
                finishAndRemoveTask();
            } else {
                finish();
            }
            overridePendingTransition(0, 0);
            return;
        }
        
        injectManager = com.garsadex.inject.InjectManager.getInstance();
        
        if (!hookManager.isAuthActivityShowing(this)) {
            launchAuthActivity();
        } else {
            bringAuthActivityToFront();
        }
    }
    
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onEnterAnimationComplete()
    {
        super.onEnterAnimationComplete();
        
        // Clearing the flag and removing the fallback runnable before starting means this path
        // starts the auth screen only once, even if the delayed runnable has not fired yet.
        if (waitingForAnimation) {
            waitingForAnimation = false;
            hookManager.setPending(false);
            
            handler.removeCallbacks(authRunnable);
            
            startAuthActivityNow();
        }
    }
    
    private void launchAuthActivity()
    {
        StartupInfo info = hookManager.resolveStartupInfo(this);
        Log.i("HookeActivity", "Startup Activity info = " + info);
        
        // Example: on API 21 with an animated, non-immediate startup info the code falls through
        // and waits; on API 19 it starts at once, because onEnterAnimationComplete does not exist
        // there.
        if (info.immediate || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !info.animated) {
            startAuthActivityNow();
            return;
        }

        // wait for the enter animation to complete, the delayed runnable is the fallback
        waitingForAnimation = true;
        hookManager.setPending(true);
        
        handler.postDelayed(authRunnable, 600);
        Log.i("HookeActivity", "waiting for enter-animation complete");
    }
    
    private void startAuthActivityNow()
    {
        Log.i("HookeActivity", "startAuthActivityNow");
        StartupInfo info = hookManager.getStartupInfo();
        
        // Copies the stored startup intent so its extras and flags are kept, then retargets it to
        // the auth component. FORWARD_RESULT passes this activity's result target on, so a caller
        // waiting for a result gets it from the auth screen.
        Intent intent = new Intent(info.intent);
        intent.setAction(Intent.ACTION_MAIN);
        intent.setComponent(injectManager.getAuthComponent());
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        
        hookManager.markAuthLaunched();
        
        startActivity(intent);
        // The fade-out applies to this activity leaving; the zero animations after finish suppress
        // the close transition.
        overridePendingTransition(0, android.R.anim.fade_out);
        
        if (PackageRules.useRemoveTask(getPackageName())
            && com.garsadex.activity.task.TaskUtils.shouldRemoveTask(this, info.intent)) {
            finishAndRemoveTask();
        } else {
            finish();
        }
        overridePendingTransition(0, 0);
    }
    
    private void bringAuthActivityToFront()
    {
        Log.i("HookeActivity", "Duplicate invoke Auth Activity, so try to bring auth activity to front...");
        // Uses a slide-in transition for the existing auth screen and then closes this duplicate
        // trampoline.
        hookManager.bringAuthActivityToFront(this);
        overridePendingTransition(android.R.anim.slide_in_left, 0);
        if (PackageRules.useRemoveTask(getPackageName())
            && com.garsadex.activity.task.TaskUtils.shouldRemoveTask(this, hookManager.getStartupInfo().intent)) {
            finishAndRemoveTask();
        } else {
            finish();
        }
    }
    
    private void fixOrientationIfOreo()
    {
        if (isOreoTranslucent()) {
            boolean result = setScreenOrientationUnspecified();
            Log.i("HookeActivity", "fixOrientation when Oreo, result:" + result);
        }
    }
    
    private boolean isOreoTranslucent()
    {
        // Only API 26 needs the check; every other level returns false without any reflection.
        if (Build.VERSION.SDK_INT != 26) {
            return false;
        }
        return isActivityTranslucent();
    }
    
    private boolean isActivityTranslucent()
    {
        // Defaults to true, so if any reflective step fails the orientation is still reset on API
        // 26.
        boolean isTranslucent = true;
        try {
            // Reads the hidden Window styleable array from the internal R class, resolves it
            // against this activity's theme and passes the result to the hidden static
            // ActivityInfo.isTranslucentOrFloating method.
            Class<?> classR = Class.forName("com.android.internal.R$styleable");

            int[] styleable_Window = (int[]) classR.getField("Window").get(null);
            TypedArray typedArray = obtainStyledAttributes(styleable_Window);

            Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            method.setAccessible(true);
            isTranslucent = (Boolean) method.invoke(null, typedArray);
            method.setAccessible(false);
        } catch (Exception ex) {
            Log.report("HookeActivity", "call isTranslucentOrFloating failed!", "reflect isTranslucentOrFloating failed", ex);
        }
        return isTranslucent;
    }
    
    private boolean setScreenOrientationUnspecified()
    {
        try {
            // Writes UNSPECIFIED into the ActivityInfo held in Activity's private mActivityInfo
            // field. It returns false and logs a report when the field is missing or inaccessible.
            Field activityField = Activity.class.getDeclaredField("mActivityInfo");
            activityField.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) activityField.get(this);
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            activityField.setAccessible(false);
        } catch (Exception ex) {
            Log.report("HookeActivity", "fixOrientation failed!", "reflect set screenOrientation failed", ex);
            return false;
        }
        return true;
    }
}
