package com.taltanix;

import com.blankj.utilcode.util.Utils;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Each Robolectric test gets a new Application; singletons of an earlier test are dropped, as in a new process. */
public class FreshProcess {

    public static void start(Class<?>... singletons) throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        for (Class<?> single : singletons) {
            for (Field field : single.getDeclaredFields()) {
                if (field.getType() == single && java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }
}
