/*
 * Holds the root view, height baseline and callback that GlobalLayoutWatcher reads and updates to
 * detect keyboard changes.
 */
package com.taltanix.base.utils;

import android.view.View;

/**
 * 键盘的监听类*/
public class SoftKeyBoardListener {

    // 用于获取可见区域的根视图
    View rootView;

    // 上一次记录的可见区域高度
    int lastVisibleHeight;

    /**
     * May stay null, in which case the watcher still updates the baseline but reports nothing.
     */
    OnSoftKeyBoardChangeListener listener;

    private void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 软键盘打开或收起监听
     */
    public interface OnSoftKeyBoardChangeListener {
        /**
         * 软键盘打开
         * @param height
         */
        void onKeyboardShown(int height);

        /**
         * 软键盘收起
         * @param height
         */
        void onKeyboardHidden(int height);
    }

}
