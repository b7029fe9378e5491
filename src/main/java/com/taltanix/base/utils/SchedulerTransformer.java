/*
 * Puts an Observable's work on the io scheduler and delivers results on the Android main thread.
 * The chain is then bound to lifecycleTarget so it completes on destroy.
 */
package com.taltanix.base.utils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * a transformer class to change global thread scheduler */
class SchedulerTransformer implements ObservableTransformer {

    boolean flag;
    /**
     * Must be an RxLifecycle activity or fragment; otherwise bindUntilDestroy throws
     * NullPointerException when transformObservable builds the chain.
     */
    Object lifecycleTarget;

    @Override
    public ObservableSource apply(Observable upstream) {
        return transformObservable(upstream);
    }

    /**
     * Uses the RxJava rule that the subscribeOn nearest the source wins. Upstream work therefore
     * runs on io, while the later subscribeOn(mainThread) makes the subscribe call, and with it
     * the doOnSubscribe callback, happen on the main thread.
     */
    public Observable transformObservable(Observable upstream){
        return upstream
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        onSubscribeStart(disposable);
                    }

                    public void onSubscribeStart(Disposable disposable) throws Exception
                    {
                        boolean flag1 = flag;
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() {
                        boolean flag1 = flag;
                    }
                })
                .compose(RxUtils.bindUntilDestroy(lifecycleTarget));
    }
}
