package org.fenvavia.ngn.sip;

/* Stand-in for the NGN engine (SIP and media stack, not served): an audio/video call. An outgoing
   call goes INPROGRESS, RINGING, CONNECTED at once (the stand-in far end answers); an incoming one
   waits in INCOMING for acceptCall(); hangUpCall() ends either with TERMINATED and records it in
   the history. Each state goes out as the invite broadcast. There is no camera or audio device. */

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

import org.fenvavia.ngn.events.NgnInviteEventArgs;
import org.fenvavia.ngn.events.NgnInviteEventTypes;
import org.fenvavia.ngn.media.NgnMediaType;
import org.fenvavia.ngn.model.NgnHistoryEvent;
import org.fenvavia.ngn.utils.NgnUriUtils;

public class NgnAVSession extends NgnSipSession {
    private static final Map<Long, NgnAVSession> sSessions = new LinkedHashMap<>();

    private final NgnMediaType mMediaType;
    private final boolean mOutgoing;
    private final long mCreatedTime = System.currentTimeMillis();
    private long mConnectedTime;
    private String mRemotePartyUri;
    private Context mContext;
    private boolean mSpeakerOn;
    private boolean mSendingVideo;

    private NgnAVSession(NgnSipStack sipStack, NgnMediaType mediaType, boolean outgoing) {
        super(sipStack);
        mMediaType = mediaType;
        mOutgoing = outgoing;
        mSendingVideo = mediaType == NgnMediaType.AudioVideo || mediaType == NgnMediaType.Video;
        synchronized (sSessions) {
            sSessions.put(mId, this);
        }
    }

    public static NgnAVSession createOutgoingSession(NgnSipStack sipStack, NgnMediaType mediaType) {
        return new NgnAVSession(sipStack, mediaType, true);
    }

    public static NgnAVSession takeIncomingSession(NgnSipStack sipStack, NgnMediaType mediaType, String remotePartyUri) {
        NgnAVSession session = new NgnAVSession(sipStack, mediaType, false);
        session.setRemotePartyUri(remotePartyUri);
        session.setConnectionState(ConnectionState.CONNECTING);
        session.broadcast(NgnInviteEventTypes.INCOMING);
        return session;
    }

    public static NgnAVSession getSession(long id) {
        synchronized (sSessions) {
            return sSessions.get(id);
        }
    }

    public static boolean hasActiveSession() {
        synchronized (sSessions) {
            for (NgnAVSession session : sSessions.values()) {
                if (session.isActive()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static NgnAVSession getFirstActiveCallAndNot(long id) {
        synchronized (sSessions) {
            for (NgnAVSession session : sSessions.values()) {
                if (session.getId() != id && session.getConnectionState() == ConnectionState.CONNECTED) {
                    return session;
                }
            }
        }
        return null;
    }

    private boolean isActive() {
        return mConnectionState == ConnectionState.CONNECTING || mConnectionState == ConnectionState.CONNECTED;
    }

    private void broadcast(NgnInviteEventTypes type) {
        broadcastEvent(NgnInviteEventArgs.ACTION_INVITE_EVENT, new NgnInviteEventArgs(mId, type, mMediaType, type.name()), new Intent());
    }

    public void setRemotePartyUri(String uri) {
        mRemotePartyUri = uri;
    }

    public String getRemotePartyUri() {
        return mRemotePartyUri;
    }

    public boolean isOutgoing() {
        return mOutgoing;
    }

    public NgnMediaType getMediaType() {
        return mMediaType;
    }

    public boolean makeCall(String remoteUri) {
        if (mSipStack == null || !mSipStack.isStarted() || remoteUri == null) {
            return false;
        }
        mRemotePartyUri = remoteUri;
        setConnectionState(ConnectionState.CONNECTING);
        broadcast(NgnInviteEventTypes.INPROGRESS);
        broadcast(NgnInviteEventTypes.RINGING);
        mConnectedTime = System.currentTimeMillis();
        setConnectionState(ConnectionState.CONNECTED);
        broadcast(NgnInviteEventTypes.CONNECTED);
        return true;
    }

    public boolean acceptCall() {
        if (mOutgoing || mConnectionState != ConnectionState.CONNECTING) {
            return false;
        }
        mConnectedTime = System.currentTimeMillis();
        setConnectionState(ConnectionState.CONNECTED);
        broadcast(NgnInviteEventTypes.CONNECTED);
        return true;
    }

    public boolean hangUpCall() {
        if (!isActive()) {
            return false;
        }
        setConnectionState(ConnectionState.TERMINATING);
        setConnectionState(ConnectionState.TERMINATED);
        synchronized (sSessions) {
            sSessions.remove(mId);
        }
        addToHistory();
        broadcast(NgnInviteEventTypes.TERMINATED);
        return true;
    }

    public boolean holdCall() {
        return mConnectionState == ConnectionState.CONNECTED;
    }

    private void addToHistory() {
        if (mSipStack == null) {
            return;
        }
        NgnHistoryEvent event = new NgnHistoryEvent(mMediaType, NgnUriUtils.getUserName(mRemotePartyUri));
        event.setmLocalParty(mSipStack.getImpu() == null ? null : mSipStack.getImpu().replaceFirst("^sips?:", ""));
        if (mConnectedTime == 0) {
            event.setStatus(mOutgoing ? NgnHistoryEvent.StatusType.Failed : NgnHistoryEvent.StatusType.Missed);
            event.setStartTime(mCreatedTime);
        } else {
            event.setStatus(mOutgoing ? NgnHistoryEvent.StatusType.Outgoing : NgnHistoryEvent.StatusType.Incoming);
            event.setStartTime(mConnectedTime);
        }
        event.setEndTime(System.currentTimeMillis());
        mSipStack.getHistoryService().addEvent(event);
    }

    public boolean isSpeakerOn() {
        return mSpeakerOn;
    }

    public void setSpeakerphoneOn(boolean speakerOn) {
        mSpeakerOn = speakerOn;
    }

    public void incRef() {
        // no native media resources behind the stand-in session to count
    }

    public void decRef() {
        // no native media resources behind the stand-in session to release
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public boolean isSendingVideo() {
        return mSendingVideo;
    }

    public void setSendingVideo(boolean sendingVideo) {
        mSendingVideo = sendingVideo;
    }

    private View blankVideoView() {
        if (mContext == null || !(mMediaType == NgnMediaType.AudioVideo || mMediaType == NgnMediaType.Video)) {
            return null;
        }
        View view = new View(mContext);
        view.setBackgroundColor(Color.BLACK);
        return view;
    }

    public View startVideoProducerPreview() {
        return blankVideoView();
    }

    public View startVideoConsumerPreview() {
        return blankVideoView();
    }
}
