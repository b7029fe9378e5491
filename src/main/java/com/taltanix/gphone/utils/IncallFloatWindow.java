/*
 * Shows a small draggable overlay for an ongoing audio or video session. showWindow finds the
 * session by id, takes a reference on it, sizes and fills the window for the media type and adds
 * it. hideWindow removes the window and releases that reference, so the two calls must be paired.
 * The methods and the touch listener share the session, the window manager, the layout params and
 * the drag state. A tap opens the call screen for the session, and a drag moves the window under
 * the finger.
 */
package com.taltanix.gphone.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.blankj.utilcode.util.Utils;
import com.taltanix.base.permission.PermissionsUtil;
import com.taltanix.gphone.ui.GphoneActivity;
import com.taltanix.sdk.R;

import org.fenvavia.ngn.media.NgnMediaType;
import org.fenvavia.ngn.sip.NgnAVSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IncallFloatWindow {

    private static final Logger log = LoggerFactory.getLogger(IncallFloatWindow.class);

    /**
     * Created lazily on first use, so every caller shares one window and one session field.
     */
    private static IncallFloatWindow instance;
    private static final String TAG = IncallFloatWindow.class.getName();

    private int screenWidth;
    private int screenHeight;
    private WindowManager windowManager;
    private View windowView;
    private WindowManager.LayoutParams layoutParams;
    private FrameLayout localVideoFrameLayout;
    private FrameLayout remoteVideoLayout;
    private FrameLayout localVideoLayout;
    private View localPreview;
    private boolean isVideoCall;

    private NgnAVSession session;

    private IncallFloatWindow() { }

    public static IncallFloatWindow getInstance() {
        if (instance == null) {
            instance = new IncallFloatWindow();
        }

        return instance;
    }

    /**
     * Errors while building or adding the window are logged and swallowed, so the caller gets no
     * signal. Both video previews are refreshed after addView. The PermissionsUtil tip info is
     * cleared in every case.
     */
    public void showWindow(long sessionId) {
        try {
            initWindow(sessionId);
            windowManager.addView(windowView, layoutParams);
            // 初始化远程视频画面
            this.refreshRemoteVideo();
            this.startStopVideo(session.isSendingVideo());
        } catch(Exception e) {
            Log.e(TAG, "initWindow fail", e);
        }
        PermissionsUtil.setTipInfo((PermissionsUtil.TipInfo) null);
    }

    private void initWindow(long sessionId) {
        // 获取会话对象
        this.session = NgnAVSession.getSession(sessionId);
        // Holds the session while the window uses it; hideWindow makes the matching decRef.
        session.incRef();
        session.setContext(Utils.getApp());
        this.isVideoCall = this.session.getMediaType() == NgnMediaType.AudioVideo
                || this.session.getMediaType() == NgnMediaType.Video;

        windowManager = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // Sizes are fixed pixels: 450 × 550 for video and 200 × 200 for audio. With TOP | RIGHT
        // gravity, x counts from the right edge, so x = 0 and y = screenHeight / 2 place the
        // window against the right side at half height.
        layoutParams = new WindowManager.LayoutParams();
        if (isVideoCall) {
            layoutParams.width = 450;
            layoutParams.height = 550;
        } else {
            layoutParams.width = 200;
            layoutParams.height = 200;
        }
        layoutParams.x = 0;
        layoutParams.y = screenHeight / 2;
        lastX = 0;
        lastY = screenHeight / 2;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        // An application overlay needs the draw-over-other-apps permission. NOT_FOCUSABLE and
        // NOT_TOUCH_MODAL let keys and any touch outside the window reach the screen beneath.
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;

        LayoutInflater inflater = (LayoutInflater) Utils.getApp().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        windowView = inflater.inflate(R.layout.gphone_incall_window_layout, null);

        remoteVideoLayout = windowView.findViewById(R.id.view_call_incall_video_FrameLayout_remote_video);
        localVideoLayout = windowView.findViewById(R.id.view_call_incall_video_FrameLayout_local_video);
        localVideoFrameLayout = windowView.findViewById(R.id.local_video_framelayout);

        ImageButton showCallButton = windowView.findViewById(R.id.incall_window_show_view);

        // Only the visible view gets touchListener: the remote video area for video calls, the
        // show-call button for audio calls.
        if (isVideoCall) {
            showCallButton.setVisibility(View.GONE);
            remoteVideoLayout.setVisibility(View.VISIBLE);
            localVideoLayout.setVisibility(View.VISIBLE);
            localVideoFrameLayout.setVisibility(View.VISIBLE);
            refreshRemoteVideo();
            startStopVideo(session.isSendingVideo());
            remoteVideoLayout.setOnTouchListener(touchListener);
        } else {
            showCallButton.setVisibility(View.VISIBLE);
            remoteVideoLayout.setVisibility(View.GONE);
            localVideoLayout.setVisibility(View.GONE);
            localVideoFrameLayout.setVisibility(View.GONE);
            showCallButton.setOnTouchListener(touchListener);
        }
    }

    /**
     * Returns at once for audio calls. Otherwise it sets whether the session sends video, empties
     * the local layout and, when starting, mounts the producer preview there; the layout is
     * visible only while sending.
     */
    private void startStopVideo(boolean start) {
        Log.d(TAG, "startStopVideo(" + start + ")");
        if (!this.isVideoCall) {
            return;
        }
        this.session.setSendingVideo(start);

        if (this.localVideoLayout != null) {
            this.localVideoLayout.removeAllViews();
            if (start) {
                Log.d(TAG, "mAVSession startVideoProducerPreview");
                this.localPreview = session.startVideoProducerPreview();
                if (this.localPreview != null) {
                    // A view can have only one parent, and addView throws if the preview is still
                    // attached elsewhere, so it is detached first.
                    ViewParent viewParent = this.localPreview.getParent();
                    if (viewParent!= null && viewParent instanceof ViewGroup) {
                        ((ViewGroup) viewParent).removeView(this.localPreview);
                    }
                    // Puts the local surface above the others in the window so it is drawn over
                    // the remote video instead of behind it.
                    if (this.localPreview instanceof SurfaceView) {
                        ((SurfaceView) this.localPreview).setZOrderOnTop(true);
                    }
                    this.localVideoLayout.addView(this.localPreview);
                    this.localVideoLayout.bringChildToFront(this.localPreview);
                }
            }
            this.localVideoLayout.setVisibility(start ? View.VISIBLE : View.GONE);
            this.localVideoLayout.bringToFront();
        }
    }

    /**
     * 初始化远程视频画面
     */
    private void refreshRemoteVideo() {
        // Uses the same detach-then-add steps as the local preview, with the session's consumer
        // preview.
        remoteVideoLayout.removeAllViews();
        View remotePreview = session.startVideoConsumerPreview();
        if (remotePreview != null) {
            ViewParent viewParent = remotePreview.getParent();
            if (viewParent != null && viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(remotePreview);
            }
            remoteVideoLayout.addView(remotePreview);
        }
    }

    /**
     * Removal errors, such as a view that was never added, are only logged. The session field is
     * cleared after decRef, so a repeated call does not release again.
     */
    public void hideWindow() {
        if (windowManager != null) {
            try {
                windowManager.removeView(windowView);
            } catch (Exception e) {
                log.debug("hideIncallWindow throw an exception : ", e);
            }
        }
        if (session != null) {
            session.decRef();
            session = null;
        }
    }

    public void openCallScreen(long callId) {
        Utils.getApp().startActivity(buildCallIntent(callId));
    }

    /**
     * NEW_TASK is needed because the activity is started from the application context, not from an
     * activity. SINGLE_TOP lets an existing GphoneActivity on top receive the intent instead of a
     * new instance being stacked.
     */
    private Intent buildCallIntent(long sessionId) {
        Intent intent = new Intent(Utils.getApp(), GphoneActivity.class);
        intent.putExtra("id", sessionId);
        intent.putExtra("reloadForce", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * Drag state shared with touchListener: the raw press point, whether the gesture counts as a
     * drag, and whether the threshold is still being checked.
     */
    private int lastX = 0;
    private int lastY = 0;
    private boolean moved = false;  //是否移动
    private boolean dragAllowed = true;  //是否允许拖拽

    /**
     * Consumes every event. A press records its raw point. A release without a drag opens the call
     * screen, and every release resets both flags for the next gesture.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int x = (int)motionEvent.getRawX();
            int y = (int)motionEvent.getRawY();

            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_UP:
                    Log.i("hh", "isMove:" + moved);
                    if (!moved) {
                        layoutParams.x = 0;
                        layoutParams.y = 0;
                        openCallScreen(session.getId());
                    }
                    moved = false;
                    dragAllowed = true;
                    break;
                case MotionEvent.ACTION_DOWN:
                    lastX = x;
                    lastY = y;
                    break;
                // The gesture becomes a drag once it moves more than 10 px from the press on
                // either axis. dragAllowed then stops the check until release.
                case MotionEvent.ACTION_MOVE:
                    //有拖动才算是移动
                    if (dragAllowed && (Math.abs(lastX - x) > 10 || Math.abs(lastY - y) > 10)) {
                        moved = true;
                        dragAllowed = false;
                    }
                    //计算偏移量
                    layoutParams.x = screenWidth - x - view.getWidth() / 2;
                    // Keeps the window centred on the finger. Because x counts from the right
                    // edge, a 200 px view at rawX 800 on a 1080 px screen gets 1080 − 800 − 100 =
                    // 180, so it spans 700 to 900.
                    layoutParams.y = y - view.getHeight() / 2;
                    // Applied on every move event, including moves below the drag threshold.
                    windowManager.updateViewLayout(windowView, layoutParams);
                    break;
            }
            return true;
        }
    };
}
