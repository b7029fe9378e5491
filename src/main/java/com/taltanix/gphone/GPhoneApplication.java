/*
 * Wires the phone module into app startup and turns EventBus events into screens and
 * notifications. onCreateModuleApp registers the dial fragment route and a login listener that
 * asks for SIP info on connect. It subscribes this object to the bus, initializes the phone API
 * and handset sensor, and loads dependent feature applications only when the passed Application is
 * itself a GPhoneApplication. The subscriber methods run on the main thread. A call event opens
 * GphoneActivity after permission checks, registration and call-state events post notifications
 * whose tap opens that activity, and a hide event closes the in-call float window.
 */
package com.taltanix.gphone;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.taltanix.base.net.base.BooleanCallback;
import com.taltanix.base.net.base.NetManager;
import com.taltanix.base.permission.PermissionCallback;
import com.taltanix.base.permission.PermissionsUtil;
import com.taltanix.gphone.ui.DialFragment;
import com.taltanix.gphone.ui.GphoneActivity;
import com.taltanix.gphone.utils.HandleStateManager;
import com.taltanix.gphone.utils.IncallFloatWindow;
import com.taltanix.mpublic.base.BaseApplication;
import com.taltanix.mpublic.bean.gphone.event.HideInCallWindowEvent;
import com.taltanix.mpublic.bean.gphone.event.RegisterationProcessEvent;
import com.taltanix.mpublic.bean.gphone.event.ShowCallActivityEvent;
import com.taltanix.mpublic.bean.gphone.event.ShowPhoneCallStateEvent;
import com.taltanix.mpublic.module.ModuleInitializer;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.sdk.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GPhoneApplication extends BaseApplication {
    private static final Logger logger = LoggerFactory.getLogger(GPhoneApplication.class);

    /**
     * Reacts to NetManager connection changes: a true state requests SIP info, and a false state
     * is only logged.
     */
    private BooleanCallback loginStateListener = new BooleanCallback() {
        @Override
        public void onComplete(boolean isConect) {
            logger.info("on login state change,isConect = {}", isConect);
            Log.i("ZYApplication", "on login state change,isConect =  " +isConect);
            if (isConect) {
                Api.getApiPhone().getSipInfo();
            }
        }
    };

    @Override
    public void onCreateModuleApp(Application application) {
        // the contact tab's 通话 tab; added here as ContactApplication adds its fragment routes, since
        // arouter-compiler takes no androidx fragment
        ARouter.getInstance().addRouteGroup(routes -> routes.put("/gphone/fragment/dial",
                RouteMeta.build(RouteType.FRAGMENT, DialFragment.class, "/gphone/fragment/dial", "gphone", -1, Integer.MIN_VALUE)));
        NetManager.getInstance().addLoginStateChangeListener(loginStateListener);
        // Without this registration none of the @Subscribe methods below would receive events.
        EventBus.getDefault().register(this);
        // Puts the city-code database in place for the number lookups of outgoing calls.
        Api.getApiPhone().initGPhone(application);
        // the handset sensor, listened to once for the whole process
        HandleStateManager.getInstance().startListening(application);
        // The Application passed in may be a different class that hosts this module; feature
        // applications load only when it is a GPhoneApplication.
        if (application instanceof GPhoneApplication) {
            loadFeatureApplications(application);
        }
    }

    /**
     * The classes are named as strings and handed to ModuleInitializer in this order: auth
     * feature, auth, contact feature, then the NGN stack.
     */
    private void loadFeatureApplications(Application application) {
        // Load the feature applications this module depends on
        ModuleInitializer.initModules(application,
                new String[]{"com.taltanix.auth.feature.AuthFeatureApplication",
                "com.taltanix.auth.AuthApplication",
                "com.taltanix.contact.feature.ContactFeatureApplication",
                "org.fenvavia.ngn.NgnApplication"}
        );
    }

    /**
     * From API 23 up, the call screen opens only when the app may write system settings and call
     * permissions are granted; below API 23 it opens directly with no checks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowCallActivityEvent(ShowCallActivityEvent event){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(Settings.System.canWrite(Utils.getApp())) {
                // Each permission outcome ends the event: granted opens the call screen for the
                // event's id, and denied shows a toast and hangs up that same id.
                PermissionsUtil.requestCallPermissions(new PermissionCallback() {
                    @Override
                    public void permissionGranted(String[] permissions) {
                        long callId = event.getId();
                        Utils.getApp().startActivity(createCallIntent(callId));
                    }

                    @Override
                    public void permissionDenied(String[] permissions) {
                        ToastUtils.showLong(R.string.gphone_permission_phone_needs_phonestate_audio_camera);
                        Api.getApiPhone().handUpCall(event.getId());
                    }
                });
            }else{
                // The call is hung up before the user is sent to grant write-settings, so it is
                // not left ringing while that screen is open.
                Api.getApiPhone().handUpCall(event.getId());
                PermissionsUtil.requestWriteSettings(Utils.getApp(),
                        (PermissionsUtil.TipInfo)null);
            }
        }else{
            long callId = event.getId();
            Utils.getApp().startActivity(createCallIntent(callId));
        }
    }

    /**
     * NEW_TASK is required because startActivity is called on the application context, not an
     * activity. SINGLE_TOP reuses GphoneActivity if it is already on top. The id is -1 for
     * registration notifications and a real call id otherwise.
     */
    private Intent createCallIntent(long callId) {
        Intent intent = new Intent(Utils.getApp(), GphoneActivity.class);
        intent.putExtra("id", callId);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * The icon is grey while trying, green when registered, and red otherwise. For example, when
     * the account is unregistered and trying while logged in, the notification shows grey with the
     * registering text; when not logged in it shows grey with the failed text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegisterationProcessEventProcessEvent(RegisterationProcessEvent event){
        Intent intent = createCallIntent(-1);
        if(event.isRegistered()){
            Api.getApiPhone().showAppNotif(event.isbTrying() ? R.drawable.bullet_ball_glass_grey_16 : R.drawable.bullet_ball_glass_green_16,
                    Utils.getApp().getString(R.string.g_phone_registered_successfully), -1, intent);
        }else{
            // A null auth API counts as logged out.
            if(Api.getApiAuth() != null ? Api.getApiAuth().isLogin() : false){
                Api.getApiPhone().showAppNotif(event.isbTrying() ? R.drawable.bullet_ball_glass_grey_16 : R.drawable.bullet_ball_glass_red_16,
                        event.isbTrying() ? Utils.getApp().getString(R.string.g_phone_registering) : Utils.getApp().getString(R.string.g_phone_registered_failed), -1, intent);
            }else{
                Api.getApiPhone().showAppNotif(event.isbTrying() ? R.drawable.bullet_ball_glass_grey_16 : R.drawable.bullet_ball_glass_red_16,
                        Utils.getApp().getString(R.string.g_phone_registered_failed), -1, intent);
            }
        }
    }

    /**
     * State 0 posts the incoming text, 1 outgoing, 2 in-call and 3 refreshes the current
     * notification; any other state posts nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowPhoneCallStateEvent(ShowPhoneCallStateEvent event) {
        Intent intent = createCallIntent(event.getId());
        switch (event.getState()) {
            case 0:
                Api.getApiPhone().showAVCallNotif(R.drawable.phone_call_25,
                        Utils.getApp().getString(R.string.string_call_incoming), event.getId(), intent);
                break;
            case 1:
                Api.getApiPhone().showAVCallNotif(R.drawable.phone_call_25,
                        Utils.getApp().getString(R.string.string_call_outgoing), event.getId(), intent);
                break;
            case 2:
                // Only the in-call state adds this extra to the launch intent.
                intent.putExtra("reloadForce", true);
                Api.getApiPhone().showAVCallNotif(R.drawable.phone_call_25,
                        Utils.getApp().getString(R.string.string_incall), event.getId(), intent);
                break;
            case 3:
                Api.getApiPhone().refreshAVCallNotif(R.drawable.phone_call_25, event.getId(), intent);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideIncallWindowEvent(HideInCallWindowEvent event){
        IncallFloatWindow.getInstance().hideWindow();
    }
}
