/*
 * Dialog fragment that shows either a loading state, with progress and a prompt, or an error
 * state, with a title and sure and cancel buttons, from one inflated layout. showLoading and
 * showError record the text and mode, and touch the views only once onCreateDialog has inflated
 * them; onCreateDialog then replays the recorded mode. Button clicks go to the two optional
 * listeners, and show and dismiss are overridden so that committing and tearing down tolerate
 * unusual fragment states.
 */
package com.taltanix.base.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.taltanix.base.utils.CommonUtils;
import com.taltanix.sdk.R;

import java.lang.reflect.Field;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * 带警告内容的对话框，包含一个确认和取消按钮
 */
public class LoadingDialog2 extends DialogFragment {
	private static final String TAG = "xxxfor";
	private static final Logger logger = LoggerFactory.getLogger(LoadingDialog2.class.getName());

	public static interface OnChooseListener {
		void onChoose();
	}

	/**
	 * Called for the sure button, while choose2Listener serves cancel; either may be null, and
	 * then the click does nothing.
	 */
	private OnChooseListener choose1Listener;
	private OnChooseListener choose2Listener;
	/**
	 * 0 means loading and 1 means error; it is kept so that onCreateDialog can rebuild the right
	 * state.
	 */
	private int mode = 0;
	private String loadingMessage, errorMessage;
	/**
	 * Null until onCreateDialog runs, so earlier show calls only store the message.
	 */
	private View contentView;

	public void setOnChoose1Listener(OnChooseListener choose1Listener) {
		this.choose1Listener = choose1Listener;
	}

	public void setOnChoose2Listener(OnChooseListener choose2Listener) {
		this.choose2Listener = choose2Listener;
	}

	public void showLoading(String msg) {
		loadingMessage = msg;
		mode = 0;
		if (contentView != null) {
			contentView.findViewById(R.id.loaderror_progress).setVisibility(View.VISIBLE);
			contentView.findViewById(R.id.loaderror_surelayout).setVisibility(View.GONE);
			((TextView) contentView.findViewById(R.id.loaderror_prompt)).setText(msg);
		}
	}

	public void showError(String msg) {
		mode = 1;
		errorMessage = msg;
		if (contentView != null) {
			contentView.findViewById(R.id.loaderror_progress).setVisibility(View.GONE);
			contentView.findViewById(R.id.loaderror_surelayout).setVisibility(View.VISIBLE);
			((TextView) contentView.findViewById(R.id.loaderror_title)).setText(msg);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_loadcontact, null);
		if (mode == 0) showLoading(loadingMessage);
		else showError(errorMessage);
		contentView.findViewById(R.id.loaderror_sure).setOnClickListener(this::onSureClick);
		contentView.findViewById(R.id.loaderror_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (choose2Listener != null) {
					choose2Listener.onChoose();
				}
			}
		});
		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(contentView);
		return dialog;
	}

	private void onSureClick(View v) {
		if (choose1Listener != null) {
			choose1Listener.onChoose();
		}
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		try {
			// Sets the two DialogFragment fields that the platform show sets itself; getSuperclass
			// is DialogFragment only when the runtime class is this one, otherwise the lookup
			// throws, the stack trace is printed, and the transaction below still runs.
			Field dismissed = Objects.requireNonNull(getClass().getSuperclass()).getDeclaredField("mDismissed");
			Field shownByMe = getClass().getSuperclass().getDeclaredField("mShownByMe");
			dismissed.setAccessible(true);
			shownByMe.setAccessible(true);
			dismissed.setBoolean(this,false);
			shownByMe.setBoolean(this,true);
		} catch (NoSuchFieldException | IllegalAccessException e) {
			e.printStackTrace();
		}
		FragmentTransaction ft = manager.beginTransaction();
		// Removing and re-adding in one transaction lets an instance that is already added be
		// shown again under the given tag.
		if (this.isAdded()) {
			ft.remove(this);
		}
		ft.add(this, tag);
		// Commits even after the host has saved its state.
		ft.commitAllowingStateLoss();
	}

	@Override
	public void dismiss() {
		// Without a fragment manager, the dismiss is skipped and only logged.
		if (getFragmentManager() != null) {
			super.dismiss();
			CommonUtils.pingHandlerThreads();
		} else {
			Log.d(TAG, "dismiss: getFragmentManager is null");
			logger.error("dismiss: getFragmentManager is null");
		}
	}

	@Override
	public void dismissAllowingStateLoss() {
		if (getFragmentManager() != null) {
			super.dismissAllowingStateLoss();
			CommonUtils.pingHandlerThreads();
		} else {
			Log.d(TAG, "dismissAllowingStateLoss: getFragmentManager is null");
			logger.error("dismissAllowingStateLoss: getFragmentManager is null");
		}
	}

}
