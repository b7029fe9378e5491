/*
 * Shows a toast with a custom view on the top activity, reusing ToastUtils' shared toast, gravity
 * and background settings.
 */
package com.taltanix.base.utils;

import android.view.View;
import android.widget.Toast;

import com.blankj.utilcode.util.ActivityUtils;

class ViewToastRunnable implements Runnable {
	/**
	 * view and duration must be set before run is posted.
	 */
	View view;
	int duration;

	@Override
	public void run() {
		ToastUtils.cancel();
		ToastUtils.toast = new Toast(ActivityUtils.getTopActivity());
		ToastUtils.toast.setView(view);
		ToastUtils.toast.setDuration(duration);
		if (ToastUtils.gravity != -1 || ToastUtils.xOffset != -1 || ToastUtils.yOffset != -1) {
			ToastUtils.toast.setGravity(ToastUtils.gravity, ToastUtils.xOffset, ToastUtils.yOffset);
		}
		// Must follow setView, because applyBackground reads the toast's view.
		ToastUtils.applyBackground();
		ToastUtils.toast.show();
	}
}
