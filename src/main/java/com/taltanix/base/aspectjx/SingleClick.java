/*
 * Marks a method for SingleClickAspect; it is kept at runtime so the aspect can read value by
 * reflection.
 */
package com.taltanix.base.aspectjx;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SingleClick {

    // 默认点击间隔
    long value() default 1000L;
}
