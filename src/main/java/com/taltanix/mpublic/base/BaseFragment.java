/*
 * Lifecycle base for non-dialog fragments. It turns visibility hints, show/hide changes and
 * resumes into onVisible, onFirstHidden, onHidden and lazyLoad calls. EventBus registration is
 * optional and lasts from onActivityCreated to onDestroy. View creation is left to the framework
 * default, so subclasses supply their own view.
 */
package com.taltanix.mpublic.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle3.components.support.RxFragment;

import org.greenrobot.eventbus.EventBus;

public  class BaseFragment extends RxFragment {

    protected boolean initialized = false;
    protected boolean firstResume = true;
    protected boolean firstVisible = true;
    protected boolean firstHidden = true;
    private boolean hidden = true;
    protected Context context;
    protected String tag;

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // tag is set before super.onCreate, so it is ready for anything that runs during creation.
        tag = getClass().getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!firstResume) {
            if (getUserVisibleHint()) {
                onVisible();
            }
        } else {
            firstResume = false;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // isRegistered prevents a second register when onActivityCreated runs again for a new view
        // while the fragment instance lives on.
        if (needsEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first true hint calls lazyLoad, which only marks initialized on its first call;
        // later true hints call onVisible. The first false hint gives onFirstHidden, later ones
        // onHidden.
        if (getUserVisibleHint()) {
            if (firstVisible) {
                firstVisible = false;
                lazyLoad();
            } else {
                onVisible();
            }
        } else {
            if (firstHidden) {
                firstHidden = false;
                onFirstHidden();
            } else {
                onHidden();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // For show/hide transactions, the first show is routed through setUserVisibleHint(true),
        // which clears firstVisible and runs lazyLoad. Later shows do nothing here.
        this.hidden = hidden;
        if (firstVisible && !hidden) {
            setUserVisibleHint(true);
        }
    }

    /**
     * 第一次调用只标记已初始化，之后每次调用重新加载数据
     */
    public synchronized void lazyLoad() {
        if (!initialized) {
            initialized = true;
        } else {
            reloadData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            onHidden();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister happens in onDestroy rather than onDestroyView, matching the isRegistered
        // guard in onActivityCreated.
        if (needsEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 是否需要使用eventBus,true为需要
     */
    protected boolean needsEventBus() {
        return false;
    }


    /**
     * 每次重新加载数据
     */
    protected void reloadData() {}

    /**
     * 当fragment显示的时候调用
     */
    public void onVisible() {}

    /**
     * 当fragment第一次被隐藏的时候调用
     */
    public void onFirstHidden() {}

    /**
     * 当fragment被隐藏的时候调用
     */
    public void onHidden() {}

}
