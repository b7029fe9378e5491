package org.fenvavia.ngn.services;

/* Stand-in for the NGN engine (SIP and media stack, not served): the SIP service. Registration
   succeeds only when the identity (IMPI, IMPU), the realm and the proxy (P-CSCF) host are
   configured. receiveCall, receiveMessage and receiveMsrpData play the SIP server's part: a test
   or host calls them to deliver an incoming call, SIP MESSAGE or MSRP data. No network. */

import android.content.Context;
import android.content.Intent;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.fenvavia.ngn.events.NgnMessagingEventArgs;
import org.fenvavia.ngn.events.NgnMessagingEventTypes;
import org.fenvavia.ngn.events.NgnMsrpEventArgs;
import org.fenvavia.ngn.events.NgnMsrpEventTypes;
import org.fenvavia.ngn.events.NgnRegistrationEventArgs;
import org.fenvavia.ngn.events.NgnRegistrationEventTypes;
import org.fenvavia.ngn.media.NgnMediaType;
import org.fenvavia.ngn.sip.NgnAVSession;
import org.fenvavia.ngn.sip.NgnMsrpSession;
import org.fenvavia.ngn.sip.NgnRegistrationSession;
import org.fenvavia.ngn.sip.NgnSipSession;
import org.fenvavia.ngn.sip.NgnSipStack;
import org.fenvavia.ngn.utils.NgnConfigurationEntry;
import org.fenvavia.ngn.utils.NgnStringUtils;

public class NgnSipService implements INgnSipService {
    private final NgnConfigurationService mConfigurationService;
    private final NgnHistoryService mHistoryService;
    private NgnSipStack mSipStack;
    private NgnRegistrationSession mRegistrationSession;

    public NgnSipService(NgnConfigurationService configurationService, NgnHistoryService historyService) {
        mConfigurationService = configurationService;
        mHistoryService = historyService;
    }

    @Override
    public boolean isRegistered() {
        return mRegistrationSession != null
                && mRegistrationSession.getConnectionState() == NgnSipSession.ConnectionState.CONNECTED;
    }

    @Override
    public boolean isSipStackStart() {
        return mSipStack != null && mSipStack.isStarted();
    }

    @Override
    public NgnSipSession.ConnectionState getRegistrationState() {
        return mRegistrationSession == null ? NgnSipSession.ConnectionState.NONE : mRegistrationSession.getConnectionState();
    }

    @Override
    public boolean register(Context context) {
        String impi = mConfigurationService.getString(NgnConfigurationEntry.IDENTITY_IMPI, null);
        String impu = mConfigurationService.getString(NgnConfigurationEntry.IDENTITY_IMPU, null);
        String realm = mConfigurationService.getString(NgnConfigurationEntry.NETWORK_REALM, null);
        String proxyHost = mConfigurationService.getString(NgnConfigurationEntry.NETWORK_PCSCF_HOST, null);
        if (NgnStringUtils.isNullOrEmpty(impi) || NgnStringUtils.isNullOrEmpty(impu)
                || NgnStringUtils.isNullOrEmpty(realm) || NgnStringUtils.isNullOrEmpty(proxyHost)) {
            NgnSipSession.broadcastEvent(NgnRegistrationEventArgs.ACTION_REGISTRATION_EVENT,
                    new NgnRegistrationEventArgs(NgnRegistrationEventTypes.REGISTRATION_NOK, (short) 400, "Missing identity"), new Intent());
            return false;
        }
        if (mSipStack != null) {
            mSipStack.stop();
        }
        mSipStack = new NgnSipStack(impu, mHistoryService);
        mSipStack.start();
        mRegistrationSession = new NgnRegistrationSession(mSipStack);
        return mRegistrationSession.register();
    }

    @Override
    public boolean registerRestart(Context context) {
        stopStack();
        return register(context);
    }

    @Override
    public boolean unRegister() {
        if (!isRegistered()) {
            return false;
        }
        return mRegistrationSession.unregister();
    }

    @Override
    public boolean stopStack() {
        if (mRegistrationSession != null && mRegistrationSession.getConnectionState() != NgnSipSession.ConnectionState.TERMINATED) {
            mRegistrationSession.unregister();
        }
        if (mSipStack != null) {
            mSipStack.stop();
        }
        return true;
    }

    @Override
    public NgnSipStack getSipStack() {
        return mSipStack;
    }

    @Override
    public NgnRegistrationSession getNgnRegistrationSession() {
        return mRegistrationSession;
    }

    public NgnAVSession receiveCall(String fromUri, NgnMediaType mediaType) {
        if (!isRegistered()) {
            return null;
        }
        return NgnAVSession.takeIncomingSession(mSipStack, mediaType, fromUri);
    }

    public boolean receiveMessage(String fromUri, String content) {
        if (!isRegistered()) {
            return false;
        }
        Intent intent = new Intent();
        intent.putExtra(NgnMessagingEventArgs.EXTRA_DATE, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        intent.putExtra(NgnMessagingEventArgs.EXTRA_REMOTE_PARTY, fromUri);
        NgnSipSession.broadcastEvent(NgnMessagingEventArgs.ACTION_MESSAGING_EVENT,
                new NgnMessagingEventArgs(-1, NgnMessagingEventTypes.INCOMING, "MESSAGE", content.getBytes(StandardCharsets.UTF_16BE)), intent);
        return true;
    }

    public boolean receiveMsrpData(String fromUri, byte[] data) {
        if (!isRegistered()) {
            return false;
        }
        NgnMsrpSession session = NgnMsrpSession.takeIncomingSession(mSipStack, fromUri);
        Intent intent = new Intent();
        intent.putExtra("data", data);
        NgnSipSession.broadcastEvent(NgnMsrpEventArgs.ACTION_MSRP_EVENT, new NgnMsrpEventArgs(session.getId(), NgnMsrpEventTypes.DATA), intent);
        return true;
    }
}
