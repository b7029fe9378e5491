/*
 * Emits the stored value and then completes on each subscription; an exception thrown by either
 * call is routed to onError.
 */
package com.taltanix.base.utils;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

class JustFlowableOnSubscribe implements FlowableOnSubscribe{

    Object value;
    @Override
    public void subscribe(FlowableEmitter e) throws Exception {
        try {

            e.onNext(value);

            e.onComplete();

        }catch (Exception ex){
            e.onError(ex);
        }
    }
}
