/*
 * Shows toasts of text or string resources, posting each one to the main thread so callers on any
 * thread can use it. A single static Toast is shared with ViewToastRunnable: every new toast
 * cancels and replaces the previous one, so at most one made here stays referenced. Gravity and
 * offsets use -1 as "unset", and background settings use sentinel values. These settings are read
 * both when showing text and by applyBackground for custom-view toasts.
 */
package com.taltanix.base.utils;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.blankj.utilcode.util.Utils;

/***
 * Toast统一管理类
 */

public final class ToastUtils {

	private ToastUtils() {
		throw new UnsupportedOperationException("u can't instantiate me...");
	}
	/**
	 * Bound to the main looper, so the toast is always created and shown on the UI thread whatever
	 * thread calls show.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void show(CharSequence text) {
		showText(text, Toast.LENGTH_SHORT);
	}

	public static void showRes(int resId) {
		showResource(resId, Toast.LENGTH_SHORT);
	}

	public static void showLong(int resId) {
		showResource(resId, Toast.LENGTH_LONG);
	}

	/**
	 * Package-visible so ViewToastRunnable can replace it; cancel clears it to null so the next
	 * show starts fresh.
	 */
	static Toast toast;
	public static void cancel(){
		if(toast != null){
			toast.cancel();
			toast = null;
		}
	}

	private static void showResource(int resId, int duration) {
		CharSequence text = Utils.getApp().getResources().getText(resId).toString();
		showText(text, duration);
	}

	private static void showText(final CharSequence text, final int duration) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
					// Cancelling first keeps only one toast queued; a burst of calls shows just
					// the latest text.
					cancel();

					toast = Toast.makeText(Utils.getApp(), text, duration);
					// If any one value was set, all three are passed, so unset ones go in as -1.
					if (gravity != -1 || xOffset != -1 || yOffset != -1) {
						toast.setGravity(gravity, xOffset, yOffset);
					}
					toast.show();
			}
		});
	}

	static int gravity = -1;

	static int xOffset = -1;
	static int yOffset = -1;


	/**
	 * 0xFEFFFFFF is a sentinel for "no custom color"; the same value can therefore never be chosen
	 * as a real color.
	 */
	private static int backgroundColor = 0xFEFFFFFF;

	private static int backgroundRes = -1;

	private static int textColor = 0xFEFFFFFF;

	/**
	 * Needs toast to be non-null with a view. A background resource wins over a color. A color
	 * tints the existing background with SRC_IN, keeping its shape, or else becomes a plain
	 * ColorDrawable.
	 */
	static void applyBackground() {
		View toastView = toast.getView();

		if (backgroundRes != -1) {
			toastView.setBackgroundResource(backgroundRes);
		} else if (backgroundColor != 0xFEFFFFFF) {
			Drawable background = toastView.getBackground();
			if (background != null) {
				background.setColorFilter(new PorterDuffColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN));
			} else {
				ViewCompat.setBackground(toastView, new ColorDrawable(backgroundColor));
			}
		}
	}
}
