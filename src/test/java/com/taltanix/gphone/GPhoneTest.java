/*
 * Tests the phone module end to end inside Robolectric. A HostRunner loads package.json and makes
 * its JS calls, such as login, makeCall, logout and startDialActivity. A local server built from
 * stubs/server/data.json answers the network requests. The tests then drive the activities,
 * services, SIP sessions and settings that result. setUp clears the engine and service flags
 * before each test, and tearDown destroys every service the host ran and then stops the server.
 * Most tests begin with loginAndRegister. The settle and settleUntil calls run pending background
 * work after each action whose effect arrives later.
 */
package com.taltanix.gphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.media.AudioManager;
import android.view.WindowManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.taltanix.FreshProcess;
import com.taltanix.base.setting.SettingManager;
import com.taltanix.base.widget.FragmentTabHost;
import com.taltanix.gphone.base.GPhoneEngine;
import com.taltanix.gphone.base.NativeService;
import com.taltanix.gphone.base.NativeServiceManager;
import com.taltanix.gphone.sms.SipSmsManager;
import com.taltanix.gphone.ui.DialActivity;
import com.taltanix.gphone.ui.DialContactAdapter;
import com.taltanix.gphone.ui.GphoneActivity;
import com.taltanix.gphone.ui.SipPhoneSettingActivity;
import com.taltanix.gphone.ui.USBSettingActivity;
import com.taltanix.gphone.utils.IncallFloatWindow;
import com.taltanix.gphone.utils.PhoneCityCodeLookup;
import com.taltanix.mpublic.bean.gphone.GPhoneHistoryInfo;
import com.taltanix.mpublic.bean.gphone.event.GPhoneMediaType;
import com.taltanix.mpublic.router.Router;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.sdk.R;

import org.fenvavia.ngn.NgnEngine;
import org.fenvavia.ngn.media.NgnMediaType;
import org.fenvavia.ngn.services.NgnSipService;
import org.fenvavia.ngn.sip.NgnAVSession;
import org.fenvavia.ngn.sip.NgnSipSession;
import org.fenvavia.ngn.utils.NgnConfigurationEntry;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.List;

import io.dcloud.host.HostRunner;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GPhoneTest {

    /**
     * The server is created on port 0, so a free port is chosen, and setUp passes that port to the
     * host as the server URL.
     */
    private StandInServer server;
    /**
     * The tests read what the host recorded: services it ran, intents it started, activities it
     * opened, and the current page.
     */
    private final HostRunner host = new HostRunner();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        FreshProcess.start(EventBus.class, NgnEngine.class, NativeServiceManager.class, IncallFloatWindow.class, SipSmsManager.class);
        // These flags are static and outlive a test within one JVM, so they are reset here;
        // otherwise the engine and phone service could appear to have started already.
        NativeService.gphoneStarted = false;
        GPhoneEngine.initialized = false;
        GPhoneEngine.lastCallId = -1;
        // The permissions are granted up front, so code that checks phone state, microphone or
        // camera access does not stop there.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA);
        server = new StandInServer(0, new File("stubs/server/data.json"));
        host.start(app, new File("package.json"));
        // The server URL is set before any test logs in, because every later call reaches this
        // server.
        host.call("setServerUrlData", "127.0.0.1", String.valueOf(server.getPort()));
    }

    @After
    public void tearDown() {
        // Every service the host started, including the phone service, is destroyed so that it
        // does not carry over into the next test.
        host.services.values().forEach(ServiceController::destroy);
        server.stop();
    }

    /** Logs alice in; the SIP account fetched after it starts the phone service, which registers. */
    private void loginAndRegister() throws Exception {
        host.call("loginNuchat", "alice", "alice-pass");
        // The SIP domain stays empty until the SIP account arrives after login, so waiting for a
        // non-empty value puts the next step after that fetch.
        host.settleUntil(() -> !SettingManager.getInstance().getValue(SettingManager.SettingKey.CALL_SIP_DOMAIN).isEmpty());
        awaitPhoneService();
    }

    /** Waits until the host has run the phone service the code asked Android to start. */
    private void awaitPhoneService() throws Exception {
        // If settleUntil returns without the service appearing, the assertion on the next line
        // fails the test.
        host.settleUntil(() -> host.services.containsKey(NativeService.class));
        assertTrue(host.services.containsKey(NativeService.class));
        // One more settle lets the service that has just started run the work it queued.
        host.settle();
    }

    /** Types 2 5, "bl", the initials of Bob Li, on the dial pad this screen shows; its list, once it holds one match. */
    private ListView dialBobsInitials(Activity screen) throws Exception {
        screen.findViewById(R.id.dial_key_2).performClick();
        // each key's search adds its matches on a background task; a user's next key comes after it
        host.settle();
        screen.findViewById(R.id.dial_key_5).performClick();
        ListView list = screen.findViewById(R.id.dial_contact_list);
        // the adapter sorts the matches on a background task
        host.settleUntil(() -> list.getAdapter().getCount() == 1);
        return list;
    }

    private NgnSipService sip() {
        // The cast gives access to receiveCall and receiveMessage, which the tests use to feed
        // inbound SIP traffic.
        return (NgnSipService) GPhoneEngine.getEngine().getSipService();
    }

    /** The activity the code started last, as a fresh screen the test drives. */
    private <T extends Activity> ActivityController<T> opened(Class<T> cls) {
        // The newest started intent is the last one in the list; if the list is empty, this
        // throws.
        Intent intent = host.started.get(host.started.size() - 1);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The controller is returned instead of the activity, so a test can pause, stop and resume
        // the screen.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    private static String text(Activity activity, int id) {
        // This assumes the view with that id is a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void sipAccountFetchedAfterLoginRegistersAndNotificationShowsIt() throws Exception {
        loginAndRegister();
        // This is the domain from the server's SIP account, stored as a host plus port 5060.
        assertEquals("127.0.0.1:5060", SettingManager.getInstance().getValue(SettingManager.SettingKey.CALL_SIP_DOMAIN));
        assertEquals("sip:1001@127.0.0.1", GPhoneEngine.getEngine().getConfigurationService()
                .getString(NgnConfigurationEntry.IDENTITY_IMPU, null));
        assertTrue(Api.getApiPhone().isGPhoneRegister());
        // The foreground notification of the running phone service should report success, and its
        // content intent should open DialActivity.
        Notification notification = shadowOf(host.services.get(NativeService.class).get()).getLastForegroundNotification();
        assertEquals(app.getString(R.string.g_phone_registered_successfully),
                notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(DialActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void logoutStopsThePhoneServiceAndASecondLoginRegistersAgain() throws Exception {
        loginAndRegister();
        host.call("logout");
        // Logging out must stop the phone service before the second login is tried.
        host.settleUntil(() -> !host.services.containsKey(NativeService.class));
        assertFalse(host.services.containsKey(NativeService.class));
        loginAndRegister();
        // The test waits again because the new registration can complete after the service has
        // started.
        host.settleUntil(() -> Api.getApiPhone().isGPhoneRegister());
        assertTrue(Api.getApiPhone().isGPhoneRegister());
    }

    @Test
    public void makeCallFromJsOpensCallScreenHangUpEndsItIntoHistory() throws Exception {
        loginAndRegister();
        // This makes the call to 1002 through the JS entry point, and the call screen should be
        // the last activity started.
        host.call("makeCall", "1002", "1");
        GphoneActivity screen = opened(GphoneActivity.class).get();
        assertEquals("1002", text(screen, R.id.call_remote_party));
        assertEquals(app.getString(R.string.string_incall), text(screen, R.id.call_state));
        screen.findViewById(R.id.call_mute).performClick();
        // Mute is applied through AudioManager, so the test checks the system microphone state.
        assertTrue(app.getSystemService(AudioManager.class).isMicrophoneMute());
        screen.findViewById(R.id.call_hang_up).performClick();
        // The settle lets the end of the call reach the screen, the mute setting and the call
        // history.
        host.settle();
        assertTrue(screen.isFinishing());
        // the call's end resets the mute the screen set
        assertEquals("false", SettingManager.getInstance().getValue(SettingManager.SettingKey.GPHONE_MUTE_STATE));
        List<GPhoneHistoryInfo> history = Api.getApiPhone().getObservableHistoryInfos();
        // A single outgoing call leaves exactly one history entry, with 1002 as the remote party.
        assertEquals(1, history.size());
        assertEquals("1002", history.get(0).getmRemoteParty());
        assertEquals(GPhoneHistoryInfo.StatusType.Outgoing, history.get(0).getmStatus());
    }

    @Test
    public void incomingCallOpensCallScreenAndIsAnswered() throws Exception {
        loginAndRegister();
        // receiveCall feeds an inbound audio call from 1002, and after the settle the app should
        // have opened the call screen.
        NgnAVSession session = sip().receiveCall("sip:1002@127.0.0.1", NgnMediaType.Audio);
        host.settle();
        GphoneActivity screen = opened(GphoneActivity.class).get();
        assertEquals(app.getString(R.string.string_call_incoming), text(screen, R.id.call_state));
        screen.findViewById(R.id.call_accept).performClick();
        host.settle();
        assertEquals(NgnSipSession.ConnectionState.CONNECTED, session.getConnectionState());
        assertEquals(app.getString(R.string.string_incall), text(screen, R.id.call_state));
        // After answering, the accept button is removed from the layout.
        assertEquals(View.GONE, screen.findViewById(R.id.call_accept).getVisibility());
        screen.findViewById(R.id.call_speaker).performClick();
        assertTrue(session.isSpeakerOn());
    }

    @Test
    public void liftingTheHandsetAnswersAndTheDocksPutBackButtonEndsTheCall() throws Exception {
        loginAndRegister();
        NgnAVSession session = sip().receiveCall("sip:1002@127.0.0.1", NgnMediaType.Audio);
        host.settle();
        // ACTION_HEADSET_PLUG with state 1 is the plugged-in broadcast, and here it should answer
        // the ringing call.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        host.settle();
        assertEquals(NgnSipSession.ConnectionState.CONNECTED, session.getConnectionState());
        // The custom dock action with these scan and key codes should end the connected call.
        app.sendBroadcast(new Intent("com.intuito.action.DOCK_BUTTON_EVENT")
                .putExtra("extra_scan_code", 88).putExtra("extra_key_code", 142));
        host.settle();
        assertEquals(NgnSipSession.ConnectionState.TERMINATED, session.getConnectionState());
    }

    @Test
    public void dialPadFromJsFindsContactByT9AndCallsIt() throws Exception {
        loginAndRegister();
        host.call("startDialActivity");
        ListView list = dialBobsInitials(opened(DialActivity.class).get());
        assertEquals(1, list.getAdapter().getCount());
        // Tapping the single match should place a call to that contact's number, 1002.
        list.performItemClick(null, 0, 0);
        host.settle();
        assertEquals("1002", text(opened(GphoneActivity.class).get(), R.id.call_remote_party));
    }

    @Test
    public void contactTabsCallsTabShowsTheDialPadThatFindsAContact() throws Exception {
        loginAndRegister();
        // This opens the contacts fragment in a host page; the new activity is the last entry in
        // host.opened.
        Router.startFragmentContentActivity("通讯录", Router.getContactsFragment().getClass().getName(), null, false);
        host.settle();
        Activity tab = host.opened.get(host.opened.size() - 1);
        // 通话, the second tab, selected (Robolectric's tab host draws no tab buttons to tap)
        ((FragmentTabHost) tab.findViewById(R.id.th_dial_contact)).setCurrentTab(1);
        host.settle();
        ListView list = dialBobsInitials(tab);
        // The adapter exposes the contact behind each row, so the test can check the match by
        // display name.
        assertEquals("Bob Li", ((DialContactAdapter) list.getAdapter()).getContact(0).getContactInfo().displayName);
    }

    @Test
    public void sipAndUsbSettingScreensStoreTheirValues() throws Exception {
        loginAndRegister();
        // host.page is the JS page that launches the settings screen.
        Api.getApPhoneUi().startSipSettingActivity(host.page);
        host.settle();
        SipPhoneSettingActivity sipSetting = opened(SipPhoneSettingActivity.class).get();
        ToggleButton useSip = sipSetting.findViewById(R.id.switch_use_sip);
        // For this account the screen opens with SIP switched on and a 640x480 resolution.
        assertTrue(useSip.isChecked());
        assertEquals("640x480", text(sipSetting, R.id.sip_resolution));
        useSip.setChecked(false);
        ((TextView) sipSetting.findViewById(R.id.sip_resolution)).setText("1280x720");
        // The changes are stored only when save is clicked.
        sipSetting.findViewById(R.id.sip_save).performClick();
        // The use-SIP flag is kept per user, under USE_SIPPHONE plus the user id, here c1.
        assertEquals("false", SettingManager.getInstance().getKeyValue(SettingManager.SettingKey.USE_SIPPHONE + "c1"));
        assertEquals("1280x720", GPhoneEngine.getEngine().getConfigurationService()
                .getString(NgnConfigurationEntry.QOS_PREF_VIDEO_SIZE, null));
        // With SIP switched off and saved, the phone is unregistered straight away, with no settle
        // needed.
        assertFalse(Api.getApiPhone().isGPhoneRegister());

        Api.getApPhoneUi().startUsbSettingActivity(host.page);
        host.settle();
        USBSettingActivity usbSetting = opened(USBSettingActivity.class).get();
        // One click on the UVC switch toggles it and stores true at once.
        usbSetting.findViewById(R.id.switch_use_uvc_camera).performClick();
        assertEquals("true", SettingManager.getInstance().getValue(SettingManager.SettingKey.USE_UVC_CAMERA));
    }

    @Test
    public void incomingSipMessageReachesSmsListener() throws Exception {
        loginAndRegister();
        // The lambda cannot assign local variables, so it writes into this array instead.
        String[] received = new String[2];
        SipSmsManager.getInstance().setOnSipSmsListener((from, content) -> {
            received[0] = from;
            received[1] = content;
        });
        sip().receiveMessage("sip:1002@127.0.0.1", "hello");
        host.settle();
        // The listener gets only the user part of the sender URI, 1002, not the whole sip:
        // address.
        assertEquals("1002", received[0]);
        assertEquals("hello", received[1]);
    }

    @Test
    public void cityCodeIsLookedUpAndAnotherCitysNumberGetsZero() throws Exception {
        loginAndRegister();
        // phone.db was put in place at module start
        assertEquals("0755", PhoneCityCodeLookup.lookupCityCode("13807551234", app));
        // the server's area is 010, so a 0755 number is dialled with a leading 0
        host.call("makeCall", "13807551234", "1");
        // The number's code is 0755 while the server's area is 010, so a 0 is put in front:
        // 13807551234 becomes 013807551234.
        assertEquals("013807551234", text(opened(GphoneActivity.class).get(), R.id.call_remote_party));
    }

    @Test
    public void inCallWindowShowsWhileCallScreenIsLeft() throws Exception {
        loginAndRegister();
        host.call("makeCall", "1002", "1");
        ActivityController<GphoneActivity> screen = opened(GphoneActivity.class);
        // While a call lasts, pausing and stopping its screen should show the float window, and
        // resuming should remove it.
        screen.pause().stop();
        assertTrue(inCallWindowShown());
        screen.start().resume();
        assertFalse(inCallWindowShown());
    }

    private boolean inCallWindowShown() {
        // Checks every view added through the WindowManager for the float window's view id, and
        // returns false if none holds it.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews()) {
            if (view.findViewById(R.id.incall_window_show_view) != null) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void withoutSipAccountNothingRegistersAndCallIsRefused() throws Exception {
        // This account has no SIP account in the server data, so the SIP domain stays empty even
        // though the phone service still starts.
        host.call("loginNuchat", "bob", "bob-pass");
        awaitPhoneService();
        assertEquals("", SettingManager.getInstance().getValue(SettingManager.SettingKey.CALL_SIP_DOMAIN));
        assertFalse(Api.getApiPhone().isGPhoneRegister());
        // makeCall reports failure with false and places no call.
        assertFalse(Api.getApiPhone().makeCall(app, "1001", GPhoneMediaType.Audio));
    }
}
