/*
 * Looks up a class with Class.forName, then a declared method or field on that class, lifts access
 * checks and invokes, reads or writes it. Any exception is caught and logged under TAG with the
 * class and member name. invokeStatic and getField then return null, so a null result means either
 * a failed lookup or a member whose value is null.
 */
package com.garsadex.classloaderhook;

import com.garsadex.bugreport.easyapp.logger.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Reflection on classes named by string. Failures are logged and give null. */
class ReflectUtils {
    /**
     * A zero-length parameter list to pass to invokeStatic when the target method takes no
     * arguments.
     */
    static final Class[] EMPTY_TYPES = new Class[0];
    private final static String TAG = "EasyApp.ReflectUtils";

    static Object invokeStatic(String className, String methodName, Class[] types, Object[] args) {
        try {
            // getDeclared* finds members declared on the named class itself, private ones
            // included, but not inherited ones, so className must be the declaring class.
            Method method = Class.forName(className).getDeclaredMethod(methodName, types);
            method.setAccessible(true);
            return method.invoke(null, args);
        } catch (Exception e) {
            Log.w(TAG, "invokeStatic " + className + "." + methodName + " failed: " + e);
            return null;
        }
    }

    static Object getField(String className, String fieldName, Object obj) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(obj);
        } catch (Exception e) {
            Log.w(TAG, "getField " + className + "." + fieldName + " failed: " + e);
            return null;
        }
    }

    static void setField(String className, String fieldName, Object obj, Object value) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(obj, value);
        } catch (Exception e) {
            Log.w(TAG, "setField " + className + "." + fieldName + " failed: " + e);
        }
    }
}
