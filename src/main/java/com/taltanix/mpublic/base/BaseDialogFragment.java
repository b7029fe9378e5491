/*
 * Template for dialog fragments. onCreateView inflates getLayoutId() once, reuses that view and
 * calls initView. onActivityCreated optionally registers with EventBus, then runs initData,
 * initEvent and lazyLoad. Visibility hints, resumes and pauses are turned into onVisible,
 * onFirstHidden and onHidden callbacks. lazyLoad's first call only sets initialized, so later
 * calls go to reloadData.
 */
package com.taltanix.mpublic.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.NetworkUtils;
import com.trello.rxlifecycle3.components.support.RxDialogFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * Dialog模式的DialogFragment
 */
public abstract class BaseDialogFragment extends RxDialogFragment {

    /**
     * Set by the first lazyLoad call; every later call reloads data instead.
     */
    protected boolean initialized = false;
    /**
     * Skips onVisible on the first resume, because the first data load already comes from
     * onActivityCreated.
     */
    protected boolean firstResume = true;
    protected boolean firstVisible = true;
    protected boolean firstHidden = true;

    protected Context context;
    protected View rootView;
    protected String tag;

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        NetworkUtils.isConnected();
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
        // rootView must exist before initView runs, and tag is filled before initView can read it.
        inflateView(inflater, container);

        tag = getClass().getSimpleName();
        //控件初始化
        initView();

        return rootView;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration here is paired with unregister in onDestroyView, using the same
        // needsEventBus answer.
        if (needsEventBus()) {
            EventBus.getDefault().register(this);
        }
        //数据初始化
        initData();
        //控件事件
        initEvent();
        //懒加载
        lazyLoad();

    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Order matters. If the hint turns true before onActivityCreated, lazyLoad here only marks
        // initialized, and onActivityCreated's lazyLoad then calls reloadData. Otherwise
        // onActivityCreated marks it, and this first visible hint triggers the reload.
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

    /**
     * 第一次调用只标记已初始化，之后每次调用重新加载数据
     */
    public synchronized void lazyLoad() {
        // synchronized keeps two callers from both seeing initialized as false.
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
        // Pausing while visible reports onHidden, and the next resume reports onVisible.
        if (getUserVisibleHint()) {
            onHidden();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (needsEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }


    private void inflateView(final LayoutInflater inflater, final ViewGroup container) {
        // The view is inflated only once and kept. On later onCreateView calls it is detached from
        // its old parent so it can be returned again.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    protected abstract int getLayoutId();

    /**
     * 控件初始化
     */
    protected abstract void initView();

    /**
     * 数据初始化
     */
    protected abstract void initData();

    /**
     * 控件事件绑定
     */
    protected void initEvent() {}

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

    /**
     * 每次重新加载数据
     */
    protected void reloadData() {}

    /**
     * 是否需要使用eventBus,true为需要
     */
    protected boolean needsEventBus() {
        return false;
    }

}
