/*
 * Abstract Runnable base keeping a private counter that starts at 0 and a step of 1.
 */
package com.taltanix.base.utils;

/**
 * 定时任务
 * */
public abstract class ScheduleWorker implements Runnable {
    private static final String className = ScheduleWorker.class.getName();

    private int counter = 0;
    private int step = 1;

}
