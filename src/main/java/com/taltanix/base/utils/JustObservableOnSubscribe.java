/*
 * Emits the stored value and then completes for every subscriber; an exception from either emitter
 * call goes to onError instead.
 */
package com.taltanix.base.utils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class JustObservableOnSubscribe implements ObservableOnSubscribe{

    Object value;
    @Override
    public void subscribe(ObservableEmitter e) throws Exception {

        try {

            e.onNext(value);

            e.onComplete();

        }catch (Exception ex){
            e.onError(ex);
        }
    }
}
