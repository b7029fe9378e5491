/*
 * Detects the soft keyboard opening or closing from changes in the window's visible height on each
 * global layout pass. The height baseline lives in its SoftKeyBoardListener owner, and changes are
 * reported to that owner's listener.
 */
package com.taltanix.base.utils;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

//当界面布局变化时，判断软件盘是否打开
class GlobalLayoutWatcher implements ViewTreeObserver.OnGlobalLayoutListener {


    /**
     * Supplies the root view, the height baseline and the callback; it must be set before the
     * first layout pass.
     */
    SoftKeyBoardListener owner;

    @Override
    public void onGlobalLayout() {
        // 应用可以显示的区域
        Rect r = new Rect();
        owner.rootView.getWindowVisibleDisplayFrame(r);
        int visibleHeight = r.height();

        // Zero means no baseline yet, so the first pass only records a height and reports nothing.
        if (owner.lastVisibleHeight == 0) {
            //记录初始状态的Height高度
            owner.lastVisibleHeight = visibleHeight;
            return;
        }
        //Height高度没有变化，过滤
        if (owner.lastVisibleHeight == visibleHeight) {
            return;
        }
        // Example: baseline 1920 and visible 1100 give 820, so shown(820) fires and 1100 becomes
        // the new baseline. A change of 200 or less in either direction fires nothing and leaves
        // the baseline as it was.
        if (owner.lastVisibleHeight - visibleHeight > 200) {//Height高度减少超过200，说明软键盘展开
            if (owner.listener != null) {
                owner.listener.onKeyboardShown(owner.lastVisibleHeight - visibleHeight);
            }
            //记录当前Height高度
            owner.lastVisibleHeight = visibleHeight;
            return;
        }
        if (visibleHeight - owner.lastVisibleHeight > 200) {//Height高度增加超过200，说明软键盘收起
            if (owner.listener != null) {
                owner.listener.onKeyboardHidden(visibleHeight - owner.lastVisibleHeight);
            }
            //记录当前Height高度
            owner.lastVisibleHeight = visibleHeight;

        }
    }
}
