package com.taltanix.base.widget;

/**
 * Base type of the index bar's style settings (IndexBarStyle).
 */
public class IndexBarBase {
}
