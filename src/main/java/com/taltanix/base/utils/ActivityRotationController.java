/*
 * Drives an Activity's requested orientation from the device sensor instead of the system
 * auto-rotate setting. The constructor records the current configuration orientation and the
 * global ACCELEROMETER_ROTATION value, then enables listening, which writes 0 to that setting;
 * disable() writes the saved value back. Each sensor angle is put into one of four orientations
 * and applied only while rotation is allowed, so lockRotation() freezes the screen without
 * stopping the listener.
 */
package com.taltanix.base.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

/**
 * 控制Activity屏幕方向变化
 */

public class ActivityRotationController extends OrientationEventListener {

    private Activity activity;

    private int orientation;

    /**
     * System auto-rotate value saved at construction; -1 means the setting was not found, and
     * disable() then leaves the setting untouched.
     */
    private int savedAccelerometerRotation;

    private boolean rotationAllowed;

    public ActivityRotationController(Activity activity) {
        super(activity);
        this.activity = activity;
        orientation = activity.getResources().getConfiguration().orientation;
        try {
            savedAccelerometerRotation = getAccelerometerRotation(activity.getContentResolver());
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            savedAccelerometerRotation = -1;
        }
        allowRotation();
        // Listening starts at once, so the caller owns a matching disable() call to restore the
        // system setting.
        enable();
    }

    public void allowRotation() {
        rotationAllowed = true;
    }

    public void lockRotation() {
        rotationAllowed = false;
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public void enable() {
        super.enable();

        setAccelerometerRotation(activity.getContentResolver(), 0);
    }

    @Override
    public void disable() {
        super.disable();

        if (savedAccelerometerRotation == -1) {
            return;
        }
        setAccelerometerRotation(activity.getContentResolver(), savedAccelerometerRotation);
    }

    @Override
    public void onOrientationChanged(int rotation) {
        // Negative angles are the listener's unknown value, for example when the device lies flat,
        // and are ignored.
        if (rotation < 0) {
            return;
        }
        int newOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        // Ranges in degrees: 0-60 and 300-359 stay portrait, 61-119 reverse landscape, 120-240
        // reverse portrait, 241-299 landscape; e.g. 90 gives reverse landscape.
        if (rotation > 60) {
            if (rotation < 120) {
                newOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            } else if (rotation <= 240) {
                newOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            } else if (rotation < 300) {
                newOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            } else if (rotation > 360) {
                return;
            }
        }
        if (newOrientation != rotation) {
            if (rotationAllowed){
                activity.setRequestedOrientation(newOrientation);
                orientation = newOrientation;
            }
        }

    }

    private void setAccelerometerRotation(ContentResolver resolver, int value){
        Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, value);
    }


    private int getAccelerometerRotation(ContentResolver resolver) throws Settings.SettingNotFoundException {
        return Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION);
    }


}
