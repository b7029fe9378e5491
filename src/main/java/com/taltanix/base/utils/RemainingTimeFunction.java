/*
 * Maps each Long tick to total minus that tick. For example, total 60 and tick 5 give 55.
 */
package com.taltanix.base.utils;

import io.reactivex.functions.Function;

class RemainingTimeFunction implements Function{
    int total;
    @Override
    public Object apply(Object o) throws Exception
    {
       // Any input that is not a Long throws ClassCastException.
       return remaining((Long)o);
    }

    public Integer remaining(Long value) throws Exception {
        return total - value.intValue();
    }
}
