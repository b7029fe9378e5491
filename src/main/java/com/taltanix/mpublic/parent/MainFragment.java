/*
 * A fragment that runs a server version check behind a non-cancelable loading dialog and reports
 * the outcome through an internal callback, and that hooks into the shared MessageManager while it
 * is alive. onResume posts message 2 to its handler and registers the message listener, and
 * onDestroy removes that same listener. checkVersion shows the dialog unless it is already up,
 * then sends the request. The response dismisses the dialog on the UI thread and calls onFailure
 * when no result info came back, or onSuccess otherwise.
 */
package com.taltanix.mpublic.parent;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.taltanix.base.net.base.OnRequestResultListener;
import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.base.net.MessageListener;
import com.taltanix.base.net.MessageManager;
import com.taltanix.base.utils.LogUtil;
import com.taltanix.base.utils.UiUtils;
import com.taltanix.base.widget.LoadingDialog2;
import com.taltanix.mpublic.base.BaseFragment;
import com.taltanix.mpublic.net.ContactNetwork;
import com.taltanix.sdk.R;
import com.koushikdutta.ion.Response;

public class MainFragment extends BaseFragment {
    /**
     * The two what codes the handler dispatches: 1 goes to onFirstMessage and 2 to
     * onSecondMessage, and any other code is dropped by the default branch.
     */
    private final int msgWhatOne = 1;
    private final int msgWhatTwo = 2;
    private LoadingDialog2 loadingDialog;
    private boolean loadingShowing;

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * constructs the fragment, and handleMessage runs on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgWhatOne:
                    MainFragment.this.onFirstMessage();
                    break;
                case msgWhatTwo:
                    MainFragment.this.onSecondMessage();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog exists only from here on, so checkVersion must not be called before onCreate
        // or loadingDialog is still null.
        loadingDialog = new LoadingDialog2();
    }

    /**
     * The same instance is passed to addMsgListener in registerListener and to removeMsgListener
     * in onDestroy, so the removal matches what was added.
     */
    private MessageListener msgListener = new MessageListener() {
    };

    public static interface ResultCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Empty hook reached when message 1 is handled; a subclass override runs on the handler's
     * thread.
     */
    public void onFirstMessage() {

    }

    public void onSecondMessage() {

    }

    /**
     * Gets the outcome of checkVersion: onFailure when the response has no result info, onSuccess
     * whenever info is present, whatever its status code; the success branch does nothing here.
     */
    private ResultCallback resultCallback = new ResultCallback() {
        @Override
        public void onSuccess() {

        }

        @Override
        public void onFailure() {
            // getString needs an attached fragment; onResult only gets here after it has seen a
            // non-null activity.
            UiUtils.showToast(getString(R.string.net_test_fail));
        }
    };

    public void registerListener() {
        // Runs on every resume, so message 2 is queued and the listener registered again each time
        // the fragment returns; the message is handled after this method returns.
        handler.sendEmptyMessage(msgWhatTwo);
        MessageManager.getInstance().addMsgListener(msgListener);
    }

    /**
     * The loadingShowing flag is used as an "already showing" guard. It is set before
     * show and cleared on dismiss, so repeated calls while a request is pending open no second
     * dialog.
     */
    public void checkVersion() {
        if (!loadingShowing && getActivity() != null) {
            loadingShowing = true;
            loadingDialog.show(getActivity().getFragmentManager(), "");
            loadingDialog.setCancelable(false);
            loadingDialog.showLoading(getString(R.string.net_testing));
        }
        // The request is sent on every call, even when the guard above skipped the dialog, so two
        // quick calls send two requests but show one dialog.
        ContactNetwork.getInstance().getVersionId(new OnRequestResultListener() {

            @Override
            public void onResult(Response<String> result, NiuxinResultInfo info) {
                // The result may arrive off the main thread, so the dialog is dismissed on the UI
                // thread. State-loss dismissal allows this after onSaveInstanceState. A fragment
                // that has left its activity reports nothing.
                Activity activity = MainFragment.this.getActivity();
                if (activity == null) {
                    // The flag is cleared without a dismiss, so a later checkVersion can show the
                    // dialog again.
                    loadingShowing = false;
                    return;
                }
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        loadingDialog.dismissAllowingStateLoss();
                        loadingShowing = false;
                    }
                });
                // This runs right after the dismiss was handed to runOnUiThread, so off the main
                // thread the callback can fire before the dialog is gone.
                if (info == null) {
                    resultCallback.onFailure();
                } else {
                    // Needs getStatus() to be non-null whenever info is; the code is only logged
                    // and does not choose between success and failure.
                    LogUtil.log("hh", "code:" + info.getStatus().code);
                    int code = info.getStatus().code;
                    resultCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        registerListener();
    }

    @Override
    public void onDestroy() {
        // Undoes the addMsgListener made in registerListener.
        MessageManager.getInstance().removeMsgListener(msgListener);
        super.onDestroy();
    }
}
