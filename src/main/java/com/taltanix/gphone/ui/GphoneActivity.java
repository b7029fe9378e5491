/*
 * Runs the call screen for one SIP audio or video session, looked up by the id extra. loadSession
 * binds the session, restores mute and speaker from settings and draws the state. Call state
 * events for the same id, delivered on the main thread, redraw the screen or close it. The in-call
 * window is hidden on every resume and shown on stop while the call is connected. Mute is one
 * setting for all calls, while speaker is kept separately for audio and video calls.
 */
package com.taltanix.gphone.ui;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.taltanix.base.setting.SettingManager;
import com.taltanix.gphone.utils.IncallFloatWindow;
import com.taltanix.mpublic.base.BaseActivity;
import com.taltanix.mpublic.bean.gphone.event.ShowPhoneCallStateEvent;
import com.taltanix.sdk.R;

import org.fenvavia.ngn.media.NgnMediaType;
import org.fenvavia.ngn.sip.NgnAVSession;
import org.fenvavia.ngn.sip.NgnSipSession;
import org.fenvavia.ngn.utils.NgnUriUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The call screen for the session in the "id" extra: answers an incoming call, hangs up, mutes the
 * microphone and switches the speaker. Mute and speaker start from the GPHONE_* settings that
 * NativeService resets when a call ends. Leaving the screen during a call shows the in-call window;
 * "reloadForce" (from that window or the in-call notification) takes the video views back.
 */
public class GphoneActivity extends BaseActivity {

    /**
     * -1 means no session has been loaded; an intent without an id also maps to -1.
     */
    private long callId = -1;
    private NgnAVSession session;
    private AudioManager audioManager;
    private TextView stateView;
    private View acceptButton;
    private ToggleButton muteButton;
    private ToggleButton speakerButton;
    private FrameLayout remoteVideoLayout;
    private FrameLayout localVideoLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gphone_activity_call);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        stateView = findViewById(R.id.call_state);
        acceptButton = findViewById(R.id.call_accept);
        muteButton = findViewById(R.id.call_mute);
        speakerButton = findViewById(R.id.call_speaker);
        remoteVideoLayout = findViewById(R.id.call_remote_video);
        localVideoLayout = findViewById(R.id.call_local_video);
        // These handlers use whichever session loadSession set last.
        acceptButton.setOnClickListener(v -> session.acceptCall());
        findViewById(R.id.call_hang_up).setOnClickListener(v -> session.hangUpCall());
        muteButton.setOnClickListener(v -> setMute(muteButton.isChecked()));
        speakerButton.setOnClickListener(v -> setSpeaker(speakerButton.isChecked()));
        loadSession(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Reloads only for another call or when forced; a repeat intent for the same call keeps
        // the current state and video views.
        if (intent.getLongExtra("id", -1) != callId || intent.getBooleanExtra("reloadForce", false)) {
            loadSession(intent);
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    private void loadSession(Intent intent) {
        callId = intent.getLongExtra("id", -1);
        session = NgnAVSession.getSession(callId);
        if (session == null) {
            // No session matches this id, so the screen closes without touching the views.
            finish();
            return;
        }
        session.setContext(this);
        ((TextView) findViewById(R.id.call_remote_party)).setText(NgnUriUtils.getUserName(session.getRemotePartyUri()));
        // A missing or unreadable value parses as false, so the button starts off.
        muteButton.setChecked(Boolean.parseBoolean(SettingManager.getInstance().getValue(SettingManager.SettingKey.GPHONE_MUTE_STATE)));
        speakerButton.setChecked(Boolean.parseBoolean(SettingManager.getInstance().getValue(speakerKey())));
        // Applying the restored values also writes them back to settings and sets the microphone
        // and speaker to match the buttons.
        setMute(muteButton.isChecked());
        setSpeaker(speakerButton.isChecked());
        showState();
    }

    private boolean isVideoCall() {
        return session.getMediaType() == NgnMediaType.AudioVideo || session.getMediaType() == NgnMediaType.Video;
    }

    private SettingManager.SettingKey speakerKey() {
        // The key depends on the session's media type, so a session must be loaded before this is
        // called.
        return isVideoCall() ? SettingManager.SettingKey.GPHONE_VIDEO_SPEAKER_STATE : SettingManager.SettingKey.GPHONE_AUDIO_SPEAKER_STATE;
    }

    private void setMute(boolean mute) {
        audioManager.setMicrophoneMute(mute);
        // Stored as the text "true" or "false", which the parse in loadSession reads back.
        SettingManager.getInstance().setValue(SettingManager.SettingKey.GPHONE_MUTE_STATE, mute + "");
    }

    private void setSpeaker(boolean on) {
        session.setSpeakerphoneOn(on);
        SettingManager.getInstance().setValue(speakerKey(), on + "");
    }

    private void showState() {
        boolean connected = session.getConnectionState() == NgnSipSession.ConnectionState.CONNECTED;
        // An incoming call that is not yet connected is ringing, and only then is the accept
        // button shown. Example: an outgoing call before it is answered shows the outgoing text
        // and hides accept.
        boolean ringing = !connected && !session.isOutgoing();
        acceptButton.setVisibility(ringing ? View.VISIBLE : View.GONE);
        stateView.setText(connected ? R.string.string_incall : ringing ? R.string.string_call_incoming : R.string.string_call_outgoing);
        // The video frames are filled only once a video call is connected; otherwise they keep
        // what they already hold.
        if (connected && isVideoCall()) {
            showVideo(remoteVideoLayout, session.startVideoConsumerPreview());
            // The local preview is shown only while the session is sending video; otherwise the
            // local frame is emptied.
            showVideo(localVideoLayout, session.isSendingVideo() ? session.startVideoProducerPreview() : null);
        }
    }

    /** A preview has one parent, so it is taken out of the in-call window first. */
    private void showVideo(FrameLayout layout, View preview) {
        // Clears the frame first, so that repeated showState calls do not stack previews.
        layout.removeAllViews();
        if (preview != null) {
            ViewParent parent = preview.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(preview);
            }
            layout.addView(preview);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowPhoneCallStateEvent(ShowPhoneCallStateEvent event) {
        // Events for other calls are ignored.
        if (event.getId() != callId) {
            return;
        }
        // State 3 closes the screen; any other state redraws it.
        if (event.getState() == 3) {
            finish();
        } else {
            showState();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IncallFloatWindow.getInstance().hideWindow();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The window is not shown while the screen is finishing or the call is not connected, for
        // example while it is still ringing.
        if (!isFinishing() && session != null && session.getConnectionState() == NgnSipSession.ConnectionState.CONNECTED) {
            IncallFloatWindow.getInstance().showWindow(callId);
        }
    }
}
