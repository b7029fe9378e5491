package com.taltanix.gphone.base;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.taltanix.base.setting.SettingManager;
import com.taltanix.base.utils.CommonUtils;
import com.taltanix.base.utils.TimerUtils;
import com.taltanix.gphone.sms.SipSmsListener;
import com.taltanix.gphone.sms.SipSmsManager;
import com.taltanix.gphone.utils.HandlePlugReceiver;
import com.taltanix.mpublic.bean.gphone.event.HideInCallWindowEvent;
import com.taltanix.mpublic.bean.gphone.event.RegisterationProcessEvent;
import com.taltanix.mpublic.bean.gphone.event.ShowCallActivityEvent;
import com.taltanix.mpublic.bean.gphone.event.ShowPhoneCallStateEvent;
import com.taltanix.mpublic.router.Router;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.sdk.R;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.fenvavia.ngn.NgnApplication;
import org.fenvavia.ngn.NgnNativeService;
import org.fenvavia.ngn.events.NgnEventArgs;
import org.fenvavia.ngn.events.NgnInviteEventArgs;
import org.fenvavia.ngn.events.NgnMessagingEventArgs;
import org.fenvavia.ngn.events.NgnMessagingEventTypes;
import org.fenvavia.ngn.events.NgnMsrpEventArgs;
import org.fenvavia.ngn.events.NgnMsrpEventTypes;
import org.fenvavia.ngn.events.NgnRegistrationEventArgs;
import org.fenvavia.ngn.events.NgnRegistrationEventTypes;
import org.fenvavia.ngn.media.NgnMediaType;
import org.fenvavia.ngn.model.NgnHistoryEvent;
import org.fenvavia.ngn.model.NgnHistorySMSEvent;
import org.fenvavia.ngn.services.INgnConfigurationService;
import org.fenvavia.ngn.services.INgnSipService;
import org.fenvavia.ngn.sip.NgnAVSession;
import org.fenvavia.ngn.sip.NgnMsrpSession;
import org.fenvavia.ngn.sip.NgnSipSession;
import org.fenvavia.ngn.utils.NgnConfigurationEntry;
import org.fenvavia.ngn.utils.NgnStringUtils;
import org.fenvavia.ngn.utils.NgnUriUtils;
import org.fenvavia.utils.ImsDroidServiceManager;
import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NativeService extends NgnNativeService {
    private static final Logger logger = LoggerFactory.getLogger(NativeService.class);
    private static final String logTag = NativeService.class.getCanonicalName();
    /**
     * Broadcast at the end of every onStart with the extra "started" set to true, whatever the
     * start intent carried.
     */
    public static final String ACTION_STATE_EVENT = logTag + ".ACTION_STATE_EVENT";

    /**
     * Wall-clock millis of the last registration attempt; checkAndRegister skips any run less than
     * 40000 ms after it, and the initial 0 lets the first run through.
     */
    private long lastRegisterTime = 0;
    /**
     * Created once in onCreate, acquired for 10 ms on incoming invites and released in onDestroy.
     */
    private PowerManager.WakeLock wakeLock;
    private ScheduledExecutorService scheduler;
    /**
     * Static flag set true in onStart once auto-start succeeds and reset to false in onDestroy.
     */
    public static Boolean gphoneStarted = false;
    /**
     * Engine captured when the service is constructed; the event receiver uses this instance for
     * the history, sound and SIP services.
     */
    private GPhoneEngine engine = (GPhoneEngine) GPhoneEngine.getEngine();
    private BroadcastReceiver registrationReceiver;

    /**
     * The notification channel is created here, before onCreate and onStartCommand, so the
     * "native_service" channel exists by the time showNotification calls startForeground.
     */
    public NativeService() {
        super();
        initNotificationChannel();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(logTag, "onCreate()");
        logger.debug("NativeService onCreate()");
        // SCREEN_BRIGHT_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on whenever the lock
        // is acquired, and ON_AFTER_RELEASE keeps it on for a while after release, so even a 10 ms
        // hold lights the display.
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (null != powerManager && wakeLock == null) {
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, logTag);
        }
        // audioManager must be set before the event receiver is registered on the next line,
        // because invite handling calls muteMedia, unmuteMedia and onCallEnded, which all use it.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        registerEventReceiver();
        // the dock's buttons and the handset's plug reach the call while the phone runs
        startService(new Intent(this, PhoneCallService.class).setAction("REGISTER"));
        // Exported so the system's headset-plug broadcast can reach the receiver; the same final
        // instance is unregistered in onDestroy.
        ContextCompat.registerReceiver(this, handlePlugReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG), ContextCompat.RECEIVER_EXPORTED);
    }

    private static void initNotificationChannel() {
        createNotificationChannel(Utils.getApp());
    }

    /**
     * Below Android O notification channels do not exist, so nothing is done there and the
     * builder's channel id is simply ignored.
     */
    private static void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            Resources resources = context.getResources();
            buildNotificationChannel(resources, notificationManager);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void buildNotificationChannel(Resources resources, NotificationManager notificationManager) {
        // This id must match the one passed to NotificationCompat.Builder in showNotification.
        String channelId = "native_service";
        String channelName = resources.getString(R.string.nuchat_notification_group_channel_name);
        String channelDescription = resources.getString(R.string.nuchat_notification_group_channel_description);
        // High importance lets the registration notification alert; VISIBILITY_PRIVATE hides its
        // text on a secure lock screen.
        final NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.setDescription(channelDescription);
        notificationChannel.enableVibration(true);
        notificationChannel.enableLights(true);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        // Creating a channel whose id already exists only updates its name and description, so
        // constructing the service again is harmless.
        notificationManager.createNotificationChannel(notificationChannel);
    }

    /**
     * Periodic task handed to the scheduler by scheduleRegistration; each run is just a
     * checkAndRegister call.
     */
    private Runnable registerRunnable = this::checkAndRegister;

    /**
     * Final so that the instance registered in onCreate is the same one unregistered in onDestroy.
     */
    private final HandlePlugReceiver handlePlugReceiver = new HandlePlugReceiver();

    /**
     * Called every 40 s by the scheduler. Example: if registerSip last ran at t=100000 and a run
     * fires at t=130000, duration is 30000 and the run returns at once; at t=140000 duration is
     * 40000 and it proceeds. With no network it always returns early.
     */
    public void checkAndRegister() {
        boolean isNetWorkOk = CommonUtils.isNetworkConnected(Utils.getApp());
        long duration = System.currentTimeMillis() - lastRegisterTime;
        logger.debug("running RegisterRunnable,CommonUtils checkNetWorkState return {} and duration = {}", isNetWorkOk, duration);
        if (!isNetWorkOk || duration < 40000) {
            return;
        }
        GPhoneEngine engine = (GPhoneEngine) GPhoneEngine.getEngine();
        INgnSipService sipService = engine.getSipService();
        INgnConfigurationService configurationService = engine.getConfigurationService();
        // When the engine is down it is started first; if start fails, this run ends and the next
        // scheduled run tries again.
        if (!engine.isStarted()) {
            logger.debug("engine is not start,try to start and Registered!");
            if (!engine.start()) {
                return;
            }
            if (!sipService.isRegistered()) {
                registerSip(sipService, configurationService);
            }
        } else {
            // Both a live registration and a running stack are required to skip the run; if either
            // is missing, the account is registered again.
            if (sipService.isRegistered() && sipService.isSipStackStart()) {
                Log.d(logTag, "sipService.isRegistered() = " + sipService.isRegistered() + " sipService.isSipStackStart() = " + sipService.isSipStackStart());
                return;
            } else {
                logger.debug("is not start,try to start and Registered!");
                registerSip(sipService, configurationService);
            }
        }
    }

    /**
     * Any earlier scheduler is shut down, which also interrupts a run in progress, so repeated
     * auto-start intents leave only one periodic loop.
     */
    private void restartScheduler() {
        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdownNow();
        }
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduleRegistration();
    }

    /**
     * engine.start() is called here too; when it succeeds the first run happens immediately,
     * otherwise after a 10 s delay, and in both cases the period is 40 s.
     */
    private void scheduleRegistration() {
        if (((GPhoneEngine) GPhoneEngine.getEngine()).start()) {
            logger.debug("start native service,mEngine.start() is true,start RegisterRunnable now!");
            scheduler.scheduleAtFixedRate(registerRunnable, 0, 40, TimeUnit.SECONDS);
        } else {
            logger.debug("start native service,mEngine.start() is false,start RegisterRunnable 10 second later!");
            scheduler.scheduleAtFixedRate(registerRunnable, 10, 40, TimeUnit.SECONDS);
        }
    }

    /**
     * Builds the SIP identity from settings, commits it to the engine configuration and then
     * registers or re-registers based on the current registration state, holding a power lock
     * around the call.
     */
    private void registerSip(INgnSipService sipService, INgnConfigurationService configurationService) {
        logger.debug("engine isRunning and  sipService is not registered,start to register");
        String sipNumber;
        String password;
        String domainSetting;
        String domain = "";
        String port = "";
        boolean bgood = false;
        // The do/while(true) is only a block that can be left early: every path through it ends in
        // a break after one pass.
        do {
            String userId = Api.getApiAuth().getMyContactInfo().id;
            // Username and password are stored under keys with the user id appended, while the
            // domain setting on the next lines is a single key shared by all users.
            sipNumber = SettingManager.getInstance().getKeyValue(SettingManager.SettingKey.CALL_SIP_USER_NAME + userId);
            password = SettingManager.getInstance().getKeyValue(SettingManager.SettingKey.CALL_SIP_PASSWORD + userId);
            domainSetting = SettingManager.getInstance().getValue(SettingManager.SettingKey.CALL_SIP_DOMAIN);
            if (TextUtils.isEmpty(domainSetting)) {
                break;
            }
            // Examples: "host" gives domain "host" and port "5060"; "host:5070" gives "host" and
            // "5070"; "a:b:c" splits into three parts, leaves domain empty and so ends registerSip
            // at the check below.
            if (!domainSetting.contains(":")) {
                port = 5060 + "";
                domain = domainSetting;
            } else {
                String[] domains = domainSetting.split(":");
                if (domains.length != 2) {
                    break;
                }
                domain = domains[0];
                port = domains[1];
            }
            break;
        } while (true);

        // Only the domain and the SIP number are required; an empty password still goes on to
        // registration.
        if (TextUtils.isEmpty(domain) || TextUtils.isEmpty(sipNumber)) {
            return;
        }

        // The public identity is sip:number@domain, the private identity is the bare number, and
        // the domain also serves as both the P-CSCF host and the realm.
        String IMPU = "sip:" + sipNumber + "@" + domain;
        configurationService.putString(NgnConfigurationEntry.IDENTITY_IMPI, sipNumber);
        configurationService.putString(NgnConfigurationEntry.IDENTITY_IMPU, IMPU);
        configurationService.putString(NgnConfigurationEntry.IDENTITY_PASSWORD, password);
        configurationService.putString(NgnConfigurationEntry.NETWORK_PCSCF_HOST, domain);
        // A non-numeric port part, such as "host:abc", makes Integer.valueOf throw a
        // NumberFormatException out of registerSip before anything is committed.
        configurationService.putInt(NgnConfigurationEntry.NETWORK_PCSCF_PORT, Integer.valueOf(port));
        configurationService.putString(NgnConfigurationEntry.NETWORK_REALM, domain);
        // The configuration is committed before the register call below, so the stack is given the
        // identity just written.
        configurationService.commit();

        NgnSipSession.ConnectionState state = sipService.getRegistrationState();
        logger.debug("Network registrationState : {}", state);
        Log.i(logTag, "Network registrationState : " + state);
        // The time is stamped before the attempt and again after it, so the 40-second window in
        // checkAndRegister counts from the attempt whether or not it succeeds.
        lastRegisterTime = System.currentTimeMillis();
        // The power lock is held for at most 8000 ms and is released explicitly once the
        // registration call returns.
        NgnApplication.acquirePowerLock(8000);
        // States with a session live or in transition use registerRestart, and idle states use
        // register; a state not listed here makes no call and leaves bgood false.
        switch (state) {
            case CONNECTING:
            case TERMINATING:
            case CONNECTED: {
                bgood = sipService.registerRestart(Utils.getApp());
                lastRegisterTime = System.currentTimeMillis();
                break;
            }
            case NONE:
            case TERMINATED: {
                bgood = sipService.register(Utils.getApp());
                lastRegisterTime = System.currentTimeMillis();
                break;
            }
        }
        logger.debug("++++++ register " + sipNumber + "to " + domainSetting + " sucess :" + bgood);
        Log.i(logTag, "++++++ register " + sipNumber + "to " + domainSetting + " sucess :" + bgood);
        // The SIP service is handed to the manager whether or not the registration call reported
        // success.
        ImsDroidServiceManager.getInstance().setSipService(sipService);
        NgnApplication.releasePowerLock();
    }

    /**
     * While registration is connecting or terminating, the whole stack is stopped instead of
     * sending an unregister; after either branch the foreground notification is removed.
     */
    private void unregisterSip() {
        logger.debug("unregister sip");
        final INgnSipService sipService = ((GPhoneEngine) GPhoneEngine.getEngine()).getSipService();
        if (sipService.getRegistrationState() == NgnSipSession.ConnectionState.CONNECTING || sipService.getRegistrationState() == NgnSipSession.ConnectionState.TERMINATING) {
            sipService.stopStack();
        } else {
            if (sipService.isRegistered()) {
                sipService.unRegister();
            }
        }
        ServiceCompat.stopForeground(this, Service.STOP_FOREGROUND_REMOVE);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.d(logTag, "onStart()");
        logger.debug("NativeService onStart()");
        if (intent != null) {
            final Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Only intents carrying "autostarted" = true start the SIP loop, and only when the
                // per-user setting parses as true; Boolean.parseBoolean yields false for null or
                // any text other than "true" in any letter case.
                final boolean bAutoStarted = bundle.getBoolean("autostarted");
                if (bAutoStarted) {
                    Log.i(logTag, " try start Gphone");
                    String userId = Api.getApiAuth().getMyContactInfo().id;
                    boolean useGphone = Boolean.parseBoolean(SettingManager.getInstance().getKeyValue(SettingManager.SettingKey.USE_SIPPHONE + userId));
                    if (useGphone) {
                        Log.i(logTag, "starting Gphone");
                        gphoneStarted = true;
                        restartScheduler();
                    }
                }
            }
        }
        Intent intent1 = new Intent(ACTION_STATE_EVENT);
        intent1.putExtra("started", true);
        this.sendBroadcast(intent1);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(logTag, "onStartCommand()");
        logger.debug("NativeService onStartCommand()");
        // On every start command the notification shows "not registered, trying", which puts the
        // service in the foreground through startForeground before any registration result
        // arrives.
        RegisterationProcessEvent registerationProcessEvent = new RegisterationProcessEvent(false, true);
        showRegistrationState(registerationProcessEvent);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * One receiver covers all four SIP stack actions and is registered as not exported, so only
     * broadcasts from inside this app reach it; it is removed in onDestroy.
     */
    private void registerEventReceiver() {
        registrationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                if (NgnRegistrationEventArgs.ACTION_REGISTRATION_EVENT.equals(action)) {
                    NgnRegistrationEventArgs args = intent.getParcelableExtra(NgnEventArgs.EXTRA_EMBEDDED);
                    if (args == null) {
                        Log.e(logTag, "Invalid event args");
                        return;
                    } else {
                        logger.debug("receive ACTION_REGISTRATION_EVENT,NgnRegistrationEventArgs type = {} ", args.getEventType());

                        NgnRegistrationEventTypes eventType = args.getEventType();
                        String userId = Api.getApiAuth().getMyContactInfo().id;
                        SettingManager.getInstance().getKeyValue(SettingManager.SettingKey.CALL_SIP_USER_NAME + userId);
                        String domain = SettingManager.getInstance().getValue(SettingManager.SettingKey.CALL_SIP_DOMAIN);
                        if (domain.contains(":")) {
                            String[] domains = domain.split(":");
                            if (domains.length == 2) {
                                domain = domains[0];
                                String port = domains[1];
                            }
                        }
                        // Registration and unregistration in progress both count as trying, which
                        // gives the grey icon in showRegistrationState; the registered part is
                        // read live from the SIP service.
                        boolean bTrying = eventType == NgnRegistrationEventTypes.REGISTRATION_INPROGRESS ||
                                eventType == NgnRegistrationEventTypes.UNREGISTRATION_INPROGRESS;
                        RegisterationProcessEvent event = new RegisterationProcessEvent(engine.getSipService().isRegistered(), bTrying);
                        showRegistrationState(event);
                    }
                }
                // These checks are separate ifs, but a broadcast has one action, so at most one
                // branch does any work.
                if (NgnMessagingEventArgs.ACTION_MESSAGING_EVENT.equals(action)) {
                    NgnMessagingEventArgs args = intent.getParcelableExtra(NgnMessagingEventArgs.EXTRA_EMBEDDED);
                    if (args == null) {
                        Log.e(logTag, "Invalid event args MESSAGING");
                        return;
                    } else {
                        if (args.getEventType() == NgnMessagingEventTypes.INCOMING) {
                            final String date = intent.getStringExtra(NgnMessagingEventArgs.EXTRA_DATE);
                            String phoneNumber = intent.getStringExtra(NgnMessagingEventArgs.EXTRA_REMOTE_PARTY);
                            phoneNumber = NgnStringUtils.isNullOrEmpty(phoneNumber) ? NgnStringUtils.nullValue() : phoneNumber;
                            String remoteParty = NgnUriUtils.getUserName(phoneNumber);
                            NgnHistorySMSEvent historyEvent = new NgnHistorySMSEvent(remoteParty, NgnHistoryEvent.StatusType.Incoming);

                            // The incoming message payload is decoded as UTF-16BE, and its date
                            // string is parsed by TimerUtils to set the history entry's start
                            // time.
                            String content = new String(args.getPayload(), StandardCharsets.UTF_16BE);
                            historyEvent.setContent(content);
                            final Date date1 = TimerUtils.parseDate(date);
                            historyEvent.setStartTime(date1.getTime());

                            engine.getHistoryService().addEvent(historyEvent);

                            // Every incoming message is stored in history; the SMS listener is
                            // notified only when one has been set.
                            SipSmsListener smsListener = SipSmsManager.getInstance().getListener();
                            if (null != smsListener) {
                                smsListener.onSmsReceived(remoteParty, historyEvent.getContent());
                            }
                        }
                    }
                }
                if (NgnMsrpEventArgs.ACTION_MSRP_EVENT.equals(action)) {
                    final NgnMsrpEventArgs args = intent.getParcelableExtra(NgnMsrpEventArgs.EXTRA_EMBEDDED);
                    if (args == null) {
                        Log.e(logTag, "Invalid event args");
                        return;
                    } else {
                        if (args.getEventType() == NgnMsrpEventTypes.DATA) { // Data received
                            final NgnMsrpSession session = NgnMsrpSession.getSession(args.getSessionId());
                            if (session == null) {
                                Log.e(logTag, "Failed to find MSRP session with id=" + args.getSessionId());
                                return;
                            }

                            // MSRP data arrives as a raw byte extra and is decoded with the
                            // platform default charset; a missing extra is stored as
                            // NgnStringUtils.nullValue().
                            final byte[] data = intent.getByteArrayExtra("data");

                            NgnHistorySMSEvent historyEvent = new NgnHistorySMSEvent(NgnUriUtils.getUserName(session.getRemotePartyUri()), NgnHistoryEvent.StatusType.Incoming);
                            historyEvent.setContent(data == null ? NgnStringUtils.nullValue() : new String(data));
                            engine.getHistoryService().addEvent(historyEvent);
                        }
                    }
                } else if (NgnInviteEventArgs.ACTION_INVITE_EVENT.equals(action)) {
                    // Every invite branch below works with this session id: the code tags posted
                    // to ShowPhoneCallStateEvent are 0 for incoming, 1 for in progress, 2 for
                    // connected or early media and 3 for terminated.
                    NgnInviteEventArgs args = intent.getParcelableExtra(NgnEventArgs.EXTRA_EMBEDDED);
                    if (args == null) {
                        Log.e(logTag, "Invalid event args");
                        return;
                    }

                    final NgnMediaType mediaType = args.getMediaType();
                    switch (args.getEventType()) {
                        case INCOMING:
                            if (NgnMediaType.isAudioVideoType(mediaType)) {
                                // The session id is remembered so the hang-up and accept
                                // receivers, which are registered on the next line, can find the
                                // call.
                                GPhoneEngine.initialized = true;
                                GPhoneEngine.lastCallId = args.getSessionId();
                                registerHandleBroadcast();
                                if (NgnAVSession.getSession(args.getSessionId()) != null) {
                                    EventBus.getDefault().post(new ShowPhoneCallStateEvent(0, args.getSessionId()));
                                    postShowCallActivity(args.getSessionId());
                                    if (wakeLock != null && !wakeLock.isHeld()) {
                                        // The 10 ms timeout releases the lock almost at once; with
                                        // the flags set in onCreate the acquire still wakes the
                                        // screen for the incoming call.
                                        wakeLock.acquire(10);
                                    }
                                    engine.getSoundService().startRingTone();
                                    // The muted flag ensures audio focus is requested once per
                                    // call; it is cleared again by unmuteMedia when the call
                                    // terminates.
                                    if (!muted) {
                                        muteMedia();
                                    }
                                } else {
                                    Log.e(logTag, "Failed to find session with id=" + args.getSessionId());
                                }
                            } else if (NgnMediaType.isFileTransfer(mediaType)) {
                                if (wakeLock != null && !wakeLock.isHeld()) {
                                    wakeLock.acquire(10);
                                }
                            } else if (NgnMediaType.isChat(mediaType)) {
                                if (wakeLock != null && !wakeLock.isHeld()) {
                                    wakeLock.acquire(10);
                                }
                            }
                            break;
                        case INPROGRESS:
                            if (NgnMediaType.isAudioVideoType(mediaType)) {
                                // Audio or video calls reaching the in-progress state get the same
                                // call-id tracking, receiver registration and media muting as
                                // incoming calls, but no ring tone and no wake-up.
                                GPhoneEngine.initialized = true;
                                GPhoneEngine.lastCallId = args.getSessionId();
                                registerHandleBroadcast();
                                if (!muted) {
                                    muteMedia();
                                }
                                EventBus.getDefault().post(new ShowPhoneCallStateEvent(1, args.getSessionId()));
                            } else if (NgnMediaType.isFileTransfer(mediaType)) {
                            } else if (NgnMediaType.isChat(mediaType)) {
                            }
                            break;
                        case RINGING:
                            if (NgnMediaType.isAudioVideoType(mediaType)) {
                                engine.getSoundService().startRingBackTone();
                            } else if (NgnMediaType.isFileTransfer(mediaType)) {
                            } else if (NgnMediaType.isChat(mediaType)) {
                            }
                            break;

                        // Connected and early media are treated alike: both stop the ring-back and
                        // ring tones and post state 2.
                        case CONNECTED:
                        case EARLY_MEDIA:
                            if (NgnMediaType.isAudioVideoType(mediaType)) {
                                EventBus.getDefault().post(new ShowPhoneCallStateEvent(2, args.getSessionId()));
                                engine.getSoundService().stopRingBackTone();
                                engine.getSoundService().stopRingTone();
                            } else if (NgnMediaType.isFileTransfer(mediaType)) {
                            } else if (NgnMediaType.isChat(mediaType)) {
                            }
                            break;

                        case TERMWAIT:
                            Log.i(logTag, "receive TERMWAIT ACTION_INVITE_EVENT,start to hideIncallWindow,media type is  " + mediaType);
                            // falls through to the terminated handling
                        case TERMINATED:
                            Log.i(logTag, "receive TERMINATED ACTION_INVITE_EVENT,start to hideIncallWindow,media type is " + mediaType);
                            if (NgnMediaType.isAudioVideoType(mediaType)) {
                                EventBus.getDefault().post(new ShowPhoneCallStateEvent(3, args.getSessionId()));
                                engine.getSoundService().stopRingBackTone();
                                engine.getSoundService().stopRingTone();
                                if (muted) {
                                    unmuteMedia();
                                }
                                onCallEnded(mediaType);
                            } else if (NgnMediaType.isFileTransfer(mediaType)) {
                            } else if (NgnMediaType.isChat(mediaType)) {
                            }
                            logger.debug("receive TERMINATED ACTION_INVITE_EVENT,start to hideIncallWindow,media type is " + mediaType);
                            // The hide event is posted for every media type, while state 3 and the
                            // audio cleanup above happen only for audio or video calls.
                            EventBus.getDefault().post(new HideInCallWindowEvent(args.getSessionId()));
                            unregisterHandleBroadcast();
                            break;

                        default:
                            break;
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NgnRegistrationEventArgs.ACTION_REGISTRATION_EVENT);
        intentFilter.addAction(NgnInviteEventArgs.ACTION_INVITE_EVENT);
        intentFilter.addAction(NgnMessagingEventArgs.ACTION_MESSAGING_EVENT);
        intentFilter.addAction(NgnMsrpEventArgs.ACTION_MSRP_EVENT);
        ContextCompat.registerReceiver(this, registrationReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * The dial screen's class is resolved through the router so that tapping the notification
     * opens it with OnPhoneHandlePickup set. Registered gives a green icon, or grey while trying,
     * with the success text. When not registered, a logged-in user sees grey "registering" while
     * trying and red "failed" otherwise; a logged-out user always gets the failed text.
     */
    private void showRegistrationState(RegisterationProcessEvent event) {
        Postcard postcard = ARouter.getInstance().build(Router.getGPhoneDialPath());
        LogisticsCenter.completion(postcard);
        Class<?> targetClass = postcard.getDestination();
        Intent intent = new Intent(this, targetClass);
        Bundle bundle = new Bundle();
        bundle.putBoolean("OnPhoneHandlePickup", true);
        intent.putExtra("bundle", bundle);
        if (event.isRegistered()) {
            showNotification(event.isbTrying() ? R.drawable.bullet_ball_glass_grey_16 : R.drawable.bullet_ball_glass_green_16, Utils.getApp().getString(R.string.g_phone_registered_successfully), -1, intent);
        } else {
            boolean isLogin = false;
            if (null != Api.getApiAuth()) {
                isLogin = Api.getApiAuth().isLogin();
            }
            if (isLogin) {
                showNotification(event.isbTrying() ? R.drawable.bullet_ball_glass_grey_16 : R.drawable.bullet_ball_glass_red_16, event.isbTrying() ? Utils.getApp().getString(R.string.g_phone_registering) : Utils.getApp().getString(R.string.g_phone_registered_failed), -1, intent);
            } else {
                showNotification(event.isbTrying() ? R.drawable.bullet_ball_glass_grey_16 : R.drawable.bullet_ball_glass_red_16, Utils.getApp().getString(R.string.g_phone_registered_failed), -1, intent);
            }
        }
    }

    private void showNotification(final int iconResId, final String text, final int number, final Intent intent) {
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent and refreshes its
        // extras on every call; FLAG_IMMUTABLE is required for PendingIntents on recent Android
        // versions.
        final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        final NotificationCompat.Builder builder = new NotificationCompat
                .Builder(getApplicationContext(), "native_service");
        builder.setContentIntent(pendingIntent)
                .setGroup("nuchat")
                .setContentTitle("GPhone")
                .setSmallIcon(iconResId)
                .setContentText(text)
                .setSound(null)
                .setWhen(System.currentTimeMillis());
        final Notification notification = builder.build();
        // A fixed id makes each status update replace the same foreground notification rather than
        // add another one.
        final int notificationId = 19833894;
        startForeground(notificationId, notification);
    }

    @Override
    public void onDestroy() {
        Log.d(logTag, "onDestroy()");
        // Teardown order: PhoneCallService is told to unregister, receivers are removed, the wake
        // lock is released and the scheduler is stopped before unregisterSip runs, so no scheduled
        // run can register again afterwards.
        startService(new Intent(this, PhoneCallService.class).setAction("UNREGISTER"));
        unregisterReceiver(handlePlugReceiver);
        if (registrationReceiver != null) {
            unregisterReceiver(registrationReceiver);
            registrationReceiver = null;
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdownNow();
        }
        // The registration state is read here only for the log line.
        boolean isRegistered = ((GPhoneEngine) GPhoneEngine.getEngine()).getSipService().isRegistered();
        logger.debug("stopGPhone,NativeService is Existed,isRegistered ={}", isRegistered);
        gphoneStarted = false;
        unregisterSip();
        audioManager.abandonAudioFocus(audioFocusListener);
        super.onDestroy();
    }

    /**
     * Static so other code can ask the UI to show the call screen for a session id without holding
     * the service.
     */
    public static void postShowCallActivity(long sessionId) {
        EventBus.getDefault().post(new ShowCallActivityEvent(sessionId));
    }

    /**
     * Whether this service believes it holds audio focus; requestAudioFocus and abandonAudioFocus
     * check it so each request or abandon is made only once per change.
     */
    private boolean audioFocusHeld;
    private AudioManager audioManager;
    /**
     * True from the moment a call mutes other media until the call terminates.
     */
    private Boolean muted = false;
    // Tracks audio focus changes during calls
    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Loss and transient loss clear audioFocusHeld, and gains set it, so the flag follows
            // what the system last reported.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS: {
                    audioFocusHeld = false;
                    abandonAudioFocus();
                }
                break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: {
                    audioFocusHeld = false;
                    abandonAudioFocus();
                }
                break;

                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                case AudioManager.AUDIOFOCUS_GAIN: {
                    audioFocusHeld = true;
                    requestAudioFocus();
                }
                break;
                default: {
                    Log.i("tiaoshi", "AudioFocusChange focus = " + focusChange);
                }
                break;
            }
        }
    };

    //mute the media
    private void muteMedia() {
        // Nothing is muted directly: the call takes transient focus on the music stream, which
        // makes other well-behaved players pause.
        Log.i("tiaoshi", "媒体禁音");
        muted = true;
        requestAudioFocus();
    }

    //unmute the media
    private void unmuteMedia() {
        Log.i("tiaoshi", "禁音恢复");
        muted = false;
        abandonAudioFocus();
    }

    private void requestAudioFocus() {
        // When the request is denied the flag stays false, so the next call to this method asks
        // again.
        if (!audioFocusHeld) {
            // Request transient focus on the music stream so other media pauses
            int result = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                audioFocusHeld = true;
            } else {
                Log.e("tiaoshi", "AudioManager request Audio Focus result = " + result);
            }
        }
    }

    private void abandonAudioFocus() {
        // The flag is cleared only after the abandon call, and nothing is done when focus was not
        // held.
        if (audioFocusHeld) {
            audioManager.abandonAudioFocus(audioFocusListener);
            audioFocusHeld = false;
        }
    }

    private void onCallEnded(NgnMediaType mediaType) {
        // lastCallId set to -1 means the hang-up and accept receivers find no session for a later
        // broadcast.
        GPhoneEngine.initialized = false;
        GPhoneEngine.lastCallId = -1;
        boolean isVideoType = false;
        // Only AudioVideo and Video count as video calls; any other media type takes the audio
        // branch below.
        if (mediaType == NgnMediaType.AudioVideo || mediaType == NgnMediaType.Video) {
            isVideoType = true;
        }
        // The microphone is unmuted and the persisted mute setting is reset so the next call
        // starts unmuted; video calls store "true" for the speaker and audio calls store "false".
        audioManager.setMicrophoneMute(false);
        SettingManager.getInstance().setValue(SettingManager.SettingKey.GPHONE_MUTE_STATE, "false");
        if (isVideoType) {
            SettingManager.getInstance().setValue(SettingManager.SettingKey.GPHONE_VIDEO_SPEAKER_STATE, "true");
        } else {
            SettingManager.getInstance().setValue(SettingManager.SettingKey.GPHONE_AUDIO_SPEAKER_STATE, "false");
        }
    }

    // Handle hang-up and accept broadcasts
    private BroadcastReceiver hangUpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.taltanix.gphone.HANG_UP")) {
                hangUpCall();
                Log.i("hh", "收到HANG_UP广播");
            }
        }
    };
    private BroadcastReceiver acceptReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.taltanix.gphone.ACCEPT_CALL")) {
                acceptCall();
                Log.i("hh", "收到ACCEPT_CALL广播");

            }
        }
    };

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, as happens
     * when TERMWAIT and TERMINATED both arrive; if the first call throws, the second one is
     * skipped.
     */
    private void unregisterHandleBroadcast() {
        try {
            unregisterReceiver(hangUpReceiver);
            unregisterReceiver(acceptReceiver);
        } catch (Exception e) {
            Log.e(logTag, "unRegisterHandleBroadcast throw out an exception", e);
        }

    }

    //registerReceiver
    public void registerHandleBroadcast() {
        // Both receivers are not exported, so only broadcasts sent from inside this app can hang
        // up or accept a call.
        IntentFilter intentFilterHandup = new IntentFilter("com.taltanix.gphone.HANG_UP");
        ContextCompat.registerReceiver(this, hangUpReceiver, intentFilterHandup, ContextCompat.RECEIVER_NOT_EXPORTED);
        IntentFilter intentFilterAccept = new IntentFilter("com.taltanix.gphone.ACCEPT_CALL");
        ContextCompat.registerReceiver(this, acceptReceiver, intentFilterAccept, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    //1. hang up
    private boolean hangUpCall() {
        boolean bresult = false;
        // Returns false when no session matches lastCallId, for example after onCallEnded has
        // reset it to -1.
        NgnAVSession session = NgnAVSession.getSession(GPhoneEngine.lastCallId);
        if (session != null)
            bresult = session.hangUpCall();
        return bresult;
    }

    //2.accept
    private boolean acceptCall() {
        boolean bresult = false;
        // Same lookup as hangUpCall; accepting succeeds only while the stored session still
        // exists.
        NgnAVSession session = NgnAVSession.getSession(GPhoneEngine.lastCallId);
        if (session != null)
            bresult = session.acceptCall();
        return bresult;
    }
}
