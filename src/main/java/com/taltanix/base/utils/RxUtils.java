/*
 * Builds a transformer that completes an Observable when the given RxLifecycle activity or
 * fragment reaches its destroy event.
 */
package com.taltanix.base.utils;

import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.components.RxActivity;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle3.components.support.RxDialogFragment;
import com.trello.rxlifecycle3.components.support.RxFragment;

import io.reactivex.ObservableTransformer;

/**
 * rx相关工具类*/
public class RxUtils {
    /**
     * Checks four base classes in order and binds to the matching destroy event: ActivityEvent for
     * activities, FragmentEvent for fragments. A target of any other type, including null, throws
     * NullPointerException.
     */
    public static <T> ObservableTransformer<T,T> bindUntilDestroy(Object target){
        if (target instanceof RxActivity){
            return  ((RxActivity)target).<T>bindUntilEvent(ActivityEvent.DESTROY);
        }else if(target instanceof RxAppCompatActivity){
            return ((RxAppCompatActivity)target).<T>bindUntilEvent(ActivityEvent.DESTROY);
        }else if(target instanceof RxFragment){
            return ((RxFragment)target).<T>bindUntilEvent(FragmentEvent.DESTROY);
        }else if(target instanceof RxDialogFragment){
            return ((RxDialogFragment)target).<T>bindUntilEvent(FragmentEvent.DESTROY);
        }
        throw  new NullPointerException("没有继承rx的库");
    }
}
