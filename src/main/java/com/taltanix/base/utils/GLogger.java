/*
 * Logs each message to both slf4j and Android Log, naming the calling class, method and line by
 * walking the current thread's stack.
 */
package com.taltanix.base.utils;

import android.util.Log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class GLogger
{

    /**
     * get the caller StackTraceElement
     */
    public static StackTraceElement getCallerElement()
    {

        // The stack begins with the stack-fetching frames, then GLogger's own frames, then the
        // caller.
        StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
        if (traceElements == null) return null;
        String className = GLogger.class.getName();
        boolean isMyCall = false;
        for (StackTraceElement traceElement : traceElements)
        {
            if (className.equals(traceElement.getClassName()))
            {

                isMyCall = true;
            }
            // Returns the first frame after any GLogger frame that belongs to another class, which
            // is the code that called the log method.
            if (isMyCall && !className.equals(traceElement.getClassName()))
            {
                return traceElement;
            }
        }
        return null;
    }

    private static Logger getCallerLogger()
    {
        StackTraceElement el = getCallerElement();
        if (el == null)
        {
            return LoggerFactory.getLogger(GLogger.class);
        } else
        {
            return LoggerFactory.getLogger(el.getClassName() + " " + el.getMethodName() + "() Line: " + el.getLineNumber());
        }
    }

    private static String getCallerClassName()
    {

        // The stack is walked again here, so each log call scans it twice.
        StackTraceElement el = getCallerElement();
        if (el == null)
        {
            return GLogger.class.getName();
        } else
        {
            return el.getClassName();
        }
    }

    public static void debug(String text)
    {

        debug(text, null);
    }

    public static void debug(String text, Throwable throwable)
    {
        getCallerLogger().debug(text, throwable);
        // The Android tag is the caller's class name only; a null throwable is accepted by both
        // back ends.
        Log.d(getCallerClassName(), "debug: " + text, throwable);
    }

    public static void info(String text)
    {
        info(text, null);
    }

    public static void info(String text, Throwable throwable)
    {
        getCallerLogger().info(text, throwable);
        Log.i(getCallerClassName(), "info: " + text, throwable);
    }

    public static void error(String text)
    {
        error(text, null);
    }

    public static void error(String text, Throwable throwable)
    {
        getCallerLogger().error(text, throwable);
        Log.e(getCallerClassName(), "error: " + text, throwable);
    }

}
