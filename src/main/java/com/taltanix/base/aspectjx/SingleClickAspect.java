/*
 * Wraps every method annotated with SingleClick and drops a call when XClickUtil.isFastDoubleClick
 * returns true for the call's View and the annotation's interval. Otherwise the original method
 * runs through joinPoint.proceed.
 */
package com.taltanix.base.aspectjx;

import android.util.Log;
import android.view.View;

import com.taltanix.base.utils.XClickUtil;

import java.lang.reflect.Method;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

@Aspect
public class SingleClickAspect {
    private static final long DEFAULT_TIME_INTERVAL = 5000L;

    // 匹配所有带 @SingleClick 注解的方法
    @Pointcut("execution(@com.taltanix.base.aspectjx.SingleClick * *(..))")
    public void methodAnnotated() {

    }

    /**
     * Only the first View argument is checked. A method with no View argument always runs, with no
     * throttling.
     */
    @Around("methodAnnotated()")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        Log.d("SingleClickAspect", "aroundJoinPoint");
        //取出方法的参数
        View view = null;
        for (Object arg : joinPoint.getArgs()) {
            if (arg instanceof View) {
                view = (View) arg;
                break;
            }
        }
        if (view == null) {
            joinPoint.proceed();
            return;
        }

        MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
        Log.d("SingleClickAspect", "methodSignature : " + methodSignature.getName() + methodSignature.getDeclaringTypeName());
        Method method = methodSignature.getMethod(); //获取被注解的方法
        if (!method.isAnnotationPresent(SingleClick.class)) {
            return;
        }
        //获取注解
        long time = method.getAnnotation(SingleClick.class).value();
        // The interval comes from the annotation's value, 1000 ms unless the method sets its own.
        if (XClickUtil.isFastDoubleClick(view, time)) {
            return;
        }
        joinPoint.proceed(); //执行原方法
    }
}
