/*
 * Single shared holder that turns handset state into app-wide broadcasts and listener callbacks.
 * notifyHandUp sends the HANG_UP broadcast and then calls every registered OnFinishListener;
 * onHandPickup sends the ACCEPT_CALL broadcast. Both are called by the receivers in this package
 * and by the sensor listener that startListening registers. Adding, removing and iterating
 * listeners all happen under lock.
 */
package com.taltanix.gphone.utils;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.PowerManager;

import com.blankj.utilcode.util.Utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HandleStateManager {

    private static final String className = "com.taltanix.gphone.utils.xxxbyte";

    private static HandleStateManager instance;
    /**
     * Holds the last raw sensor value. It starts at 20, the value treated as handset down, and
     * only the sensor listener writes it.
     */
    private float lastDistance = 20;

    private PowerManager.WakeLock wakeLock;

    private SensorManager sensorManager;
    private Sensor stateSensor;
    private Object lock = new Object();
    /**
     * Keyed by the listener itself, so registering the same listener twice keeps one entry and
     * gives one callback per notifyHandUp.
     */
    private Map<OnFinishListener, OnFinishListener> listeners = new ConcurrentHashMap<>();
    private int pendingCount = 0;


    private HandleStateManager() {
    }

    public void addHandleStateChangeListener(OnFinishListener listener) {
        synchronized (lock) {
            listeners.put(listener, listener);
        }
    }

    public void removeHandleStateChangeListener(OnFinishListener listener) {
        synchronized (lock) {
            listeners.remove(listener);
        }
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static HandleStateManager getInstance() {
        if (instance == null) {
            instance = new HandleStateManager();
        }
        return instance;
    }

    public void startListening(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            // The wake lock is built once and reused by later calls; this method creates it but
            // does not acquire it.
            if(wakeLock == null) {
                wakeLock = pm.newWakeLock(
                        PowerManager.SCREEN_BRIGHT_WAKE_LOCK| PowerManager.ACQUIRE_CAUSES_WAKEUP| PowerManager.ON_AFTER_RELEASE, className);
            }

        }
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        stateSensor = sensorManager.getDefaultSensor(Sensor.TYPE_TEMPERATURE);
        SensorEventListener sensorEventListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // Readings other than exactly 10 or 20 only update lastDistance and trigger
                // nothing.
                float distance = event.values[0];
                lastDistance = distance;
                // 10 means the handset was lifted, 20 means it was put back
                if (distance == 10.0f) {
                    onHandPickup();
                } else if (distance == 20.0f) {
                    notifyHandUp();
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
        sensorManager.registerListener(sensorEventListener, stateSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * The HANG_UP broadcast is sent before any listener runs. Callbacks run under lock, so add or
     * remove calls from other threads wait until every callback has returned.
     */
    public void notifyHandUp() {
        sendHangUpBroadcast();
        synchronized (lock) {
            for (OnFinishListener listener : listeners.values()) {
                listener.onFinish();
            }
        }
    }

    public void sendHangUpBroadcast() {
        Intent intent = new Intent("com.taltanix.gphone.HANG_UP");
        Utils.getApp().sendBroadcast(intent);
    }

    /** Lifting the handset answers the ringing call: the phone service accepts it on this broadcast. */
    public void onHandPickup() {
        Utils.getApp().sendBroadcast(new Intent("com.taltanix.gphone.ACCEPT_CALL"));
    }

}
