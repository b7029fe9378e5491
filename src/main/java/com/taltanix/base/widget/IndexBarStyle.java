/*
 * Holds style settings for an index bar: text opacity, pressed text colour, bubble flags and a
 * paint object.
 */
package com.taltanix.base.widget;

import android.graphics.Color;
import android.graphics.Paint;

public class IndexBarStyle extends IndexBarBase {
	
	/**
	 * 字体的不透明度
	 */
	private int alpha = 90; // default = 90
	/**
	 * 字体按下后改变的颜色
	 */
	private int color = Color.BLACK;
	/**
	 * 是否有滑动的气泡
	 */
	private boolean enabled = false;
	/**
	 * 气泡是否可见
	 */
	private boolean visible = false;

	Paint paint = new Paint();

}
