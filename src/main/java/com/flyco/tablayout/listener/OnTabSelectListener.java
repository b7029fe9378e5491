package com.flyco.tablayout.listener;

/**
 * Callbacks from a tab strip: one fires when a different tab is chosen, the other when the current
 * tab is tapped again.
 */
public interface OnTabSelectListener {
    /**
     * 切换tab的时候
     * @param position 位置
     */
    void onTabSelect(int position);

    /**
     * 再次选中的时候回调它
     * @param position 位置
     */
    void onTabReselect(int position);
}
