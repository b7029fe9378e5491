/*
 * Supplies one tab's title plus its icons for selected and unselected states.
 */
package com.flyco.tablayout.listener;

public interface CustomTabEntry {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
