/*
 * Robolectric tests of the auth screens: login with a wrong and then a right password, server
 * address settings, password reset with a sent code, the phone login guide opened as the scanner
 * opens it, user settings with a password change, and phone number editing. Each setUp resets
 * process state and clears PhoneNumberCache's prefs. It then starts a StandInServer on
 * stubs/server/data.json, starts a HostRunner from package.json, points it at the server and
 * grants the login screen's permissions; tearDown stops the server. Screens are either built
 * directly with Robolectric or opened through Router, whose activities the host records and
 * lastOpened picks from.
 */
package com.taltanix.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltanix.FreshProcess;
import com.taltanix.auth.feature.phonenumber.PhoneNumberCache;
import com.taltanix.auth.ui.ForgetPasswordActivity;
import com.taltanix.auth.ui.PersonalInfoActivity;
import com.taltanix.auth.ui.ServerSettingActivity;
import com.taltanix.base.net.base.NetManager;
import com.taltanix.mpublic.router.Router;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.sdk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import io.dcloud.host.HostRunner;
import server.StandInServer;

/**
 * The auth screens against the stand-in server. A screen whose class is not in this build yet
 * (LoginActivity and LoginGuideActivity need the scanner's CaptureActivity, UserSettingActivity
 * needs DrawableHelper) skips its test.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthScreensTest {

    private StandInServer server;
    /**
     * Drives the app from package.json; the tests use its call, settle and settleUntil methods and
     * its list of opened activities.
     */
    private final HostRunner host = new HostRunner();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        FreshProcess.start();
        // PhoneNumberCache keeps prefs in a static field that FreshProcess's list does not cover,
        // so it is nulled here to drop the previous test's value.
        Field prefs = PhoneNumberCache.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
        server = new StandInServer(0, new File("stubs/server/data.json"));
        host.start(app, new File("package.json"));
        // The server took a free port, so its address reaches the host only after both have
        // started.
        host.call("setServerUrlData", "127.0.0.1", String.valueOf(server.getPort()));
        grantLoginScreenPermissions(app);
    }

    /** The permissions the login screen asks for, as a user who agrees grants them. */
    public static void grantLoginScreenPermissions(Application app) {
        // Storage and phone-state runtime permissions, plus the WRITE_SETTINGS app op, which is
        // allowed per uid and package rather than granted like a permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Activity lastOpened() {
        // The newest activity the host opened; with none opened the index is -1 and get throws.
        return host.opened.get(host.opened.size() - 1);
    }

    /** Server replies come on another thread; the first ones in a run can take a while. */

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Needs Api.getApiContacts() (ContactsApi) for the success path of a login. */
    @Test
    public void loginScreenLogsInOrShowsTheCodesMessage() throws Exception {
        // Opened through Router, so host.settle is needed before the screen shows up in
        // host.opened.
        Router.startLoginActivity();
        host.settle();
        Activity login = lastOpened();
        type(login, R.id.login_account, "alice");
        type(login, R.id.login_password, "wrong");
        login.findViewById(R.id.logining).performClick();
        // The reply comes from another thread, so the test waits for the toast rather than idling
        // once.
        host.settleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // Only the start of the toast is checked, against the fail-by-code message; the full toast
        // is the failure message.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast()
                .startsWith(login.getString(R.string.toast_login_fail_by_code)));
        // After a failed login the button is enabled again, so a second attempt can be made.
        assertTrue(login.findViewById(R.id.logining).isEnabled());
        type(login, R.id.login_password, "alice-pass");
        login.findViewById(R.id.logining).performClick();
        host.settleUntil(login::isFinishing);
        assertTrue(Api.getApiAuth().isLogin());
        assertTrue(login.isFinishing());
    }

    @Test
    public void serverSettingsStoreOnlyValidAddresses() throws Exception {
        // Built directly, not through the host, so the main looper is idled by hand below.
        ServerSettingActivity settings = Robolectric.buildActivity(ServerSettingActivity.class).setup().get();
        type(settings, R.id.serversetting_ip1, "10.0.0.9");
        // 70000 is above the largest TCP port, 65535, and must be refused with a toast while the
        // screen stays open.
        type(settings, R.id.serversetting_port1, "70000");
        shadowOf(settings).clickMenuItem(R.id.serversetting_sure);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(settings.getString(R.string.incorrect_port), ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());
        // a port past int range is refused the same way
        ShadowToast.reset();
        // 99999999999 does not fit an int either, and must get the same message and leave the
        // screen open.
        type(settings, R.id.serversetting_port1, "99999999999");
        shadowOf(settings).clickMenuItem(R.id.serversetting_sure);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(settings.getString(R.string.incorrect_port), ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());
        type(settings, R.id.serversetting_port1, "8443");
        shadowOf(settings).clickMenuItem(R.id.serversetting_sure);
        // A valid port closes the screen and saves host and port as strings.
        assertTrue(settings.isFinishing());
        assertEquals("10.0.0.9", Api.getApiAuth().getServerHost());
        assertEquals("8443", Api.getApiAuth().getServerPort());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSentCode() throws Exception {
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forget, R.id.forget_password_user_name, "bob");
        forget.findViewById(R.id.forget_password_captcha_button).performClick();
        host.settleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The captcha request answers with a toast whose text must contain 0002.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("0002"));
        // The code the server recorded as sent to bob is typed, as a user would copy it.
        type(forget, R.id.forget_password_captcha, server.sentCode("bob"));
        type(forget, R.id.forget_password_new_password, "bob-new-pass");
        type(forget, R.id.forget_password_confirm_password, "bob-new-pass");
        forget.findViewById(R.id.forget_password_confirm_reset).performClick();
        host.settleUntil(forget::isFinishing);
        assertEquals(forget.getString(R.string.toast_reset_password_succeed), ShadowToast.getTextOfLatestToast());
        assertTrue(forget.isFinishing());
    }

    @Test
    public void phoneLoginGuideResetsAndLogsIn() throws Exception {
        // as the scanner opens it, with the server it read from the code
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("nuApp://guide/login"))
                .putExtra("result_string", "http:127.0.0.1:" + server.getPort());
        // The guide screen class comes from resolving the nuApp link through the package manager,
        // as the scanner's start would; result_string has the http:host:port form of a login scan.
        ResolveInfo target = app.getPackageManager().resolveActivity(link, 0);
        Activity guide = Robolectric.buildActivity(Class.forName(target.activityInfo.name).asSubclass(Activity.class),
                link).setup().get();
        type(guide, R.id.phone_number_edit, "13800000002");
        guide.findViewById(R.id.get_verification_code_btn).performClick();
        // Waits until the server has recorded a code for this number.
        host.settleUntil(() -> server.sentCode("13800000002") != null);
        type(guide, R.id.login_verification_code, server.sentCode("13800000002"));
        type(guide, R.id.forget_password_new_password, "bob-new-pass");
        type(guide, R.id.forget_password_confirm_password, "bob-new-pass");
        guide.findViewById(R.id.logining).performClick();
        host.settleUntil(guide::isFinishing);
        // A token on NetManager shows the server accepted the login.
        assertTrue(NetManager.getInstance().getToken() != null);
        assertTrue(guide.isFinishing());
        // logged in as after a password login: the user's own contact comes with the contact sync
        assertTrue(Api.getApiAuth().isLogin());
        // The user's own contact comes later with the contact sync, so the test waits for it; Bob
        // Li is that user's name in the server data.
        host.settleUntil(() -> Api.getApiAuth().getMyContactInfo() != null);
        assertEquals("Bob Li", Api.getApiAuth().getMyContactInfo().getDisplayName());
    }

    /** Needs a login, so Api.getApiContacts() (ContactsApi). */
    @Test
    public void userSettingsShowTheUserAndChangeThePassword() throws Exception {
        // Logs in through the host first, since the screen shows the signed-in user.
        host.call("loginNuchat", "alice", "alice-pass");
        Router.startAuthUserSettingActivity();
        host.settle();
        Activity settings = lastOpened();
        // Name and sip account come from alice's entry in the server data.
        assertEquals("Alice Wang", ((TextView) settings.findViewById(R.id.user_setting_name)).getText().toString());
        assertEquals("1001", ((TextView) settings.findViewById(R.id.sip_account)).getText().toString());
        settings.findViewById(R.id.user_setting_phone).performClick();
        assertEquals(PersonalInfoActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // The password is changed through the API; logging out and in again with the new password
        // shows the server took it.
        Api.getApiAuth().alterPassword("alice-pass", "alice-new");
        host.settle();
        host.call("logout");
        host.call("loginNuchat", "alice", "alice-new");
        assertTrue(Api.getApiAuth().isLogin());
    }

    @Test
    public void personalInfoEditsAndRemovesPhoneNumbers() throws Exception {
        host.call("loginNuchat", "alice", "alice-pass");
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        ListView list = info.findViewById(R.id.personal_info_phone_list);
        // The logged-in user starts with two phone numbers.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getChildAt(1);
        EditText number = row.findViewById(R.id.personal_info_phone_num);
        // Focus is taken before the edit and dropped after it, as when a user types in the field.
        number.requestFocus();
        number.setText("13900000009");
        number.clearFocus();
        row = list.getChildAt(0);
        // Removing row 0 takes a click on its remove button and then on its holder, which leaves
        // one row.
        row.findViewById(R.id.personal_info_remove).performClick();
        row.findViewById(R.id.holder).performClick();
        assertEquals(1, list.getAdapter().getCount());
        info.findViewById(R.id.personal_info_save).performClick();
        assertTrue(info.isFinishing());
        // Saving stores the edited number both in the user's contact info and in PhoneNumberCache.
        assertEquals(1, Api.getApiAuth().getMyContactInfo().getPhoneNumbers().size());
        assertEquals("13900000009", Api.getApiAuth().getMyContactInfo().getPhoneNumbers().get(0).number);
        assertEquals("13900000009", PhoneNumberCache.getPhoneNumber());
    }
}
