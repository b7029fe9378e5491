/*
 * Runs the login screen: it fills the account and password fields from saved settings and checks
 * that both are non-empty. It then asks for storage permission, on Android 6 and later may require
 * the write-system-settings permission, sends the login and opens the main screen on success. The
 * login button shows a busy label and stays disabled from the click until a failure path restores
 * it. Other controls open password reset, a camera scan for a forgotten account, server settings,
 * and a language picker that restarts the app. The "login_guide_step" value in the "loginMessage"
 * preferences is set to 2 here and to 0 before the scan screen opens.
 */
package com.taltanix.auth.ui;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.util.ContextInitializer;
import ch.qos.logback.core.joran.spi.JoranException;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.Utils;
import com.taltanix.base.net.ErrorCodeMessage;
import com.taltanix.base.net.base.OnRequestResultListener;
import com.taltanix.base.net.bean.NiuxinLoginInfo;
import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.base.permission.PermissionCallback;
import com.taltanix.base.permission.PermissionsUtil;
import com.taltanix.base.setting.SettingWrapper;
import com.taltanix.base.utils.MultiLanguageUtil;
import com.taltanix.base.utils.NormalCharFilter;
import com.taltanix.base.utils.SpUtil;
import com.taltanix.base.utils.ToastUtils;
import com.taltanix.base.utils.UiUtils;
import com.taltanix.base.widget.ActionSheetDialog;
import com.taltanix.mpublic.base.BaseActivity;
import com.taltanix.mpublic.router.Router;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.sdk.R;
import com.taltanix.zxing.activity.CaptureActivity;
import com.koushikdutta.ion.Response;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Route(path = "/auth/activity/login")
public class LoginActivity extends BaseActivity {

    private static final Logger LOG = LoggerFactory.getLogger(LoginActivity.class);

    private EditText accountInput;
    private EditText passwordInput;
    private Button loginButton;
    private ImageView accountClearButton;
    /**
     * Editor for the "loginMessage" preferences, created in onCreate; the forgotten-account path
     * writes through it later.
     */
    private SharedPreferences.Editor prefsEditor;

    /**
     * Set by doLogin just before the login request: the device id obtained for the account, and
     * the credentials that were sent.
     */
    String imei;
    String savedAccount;
    String savedPassword;
    /**
     * Filled each time the language dialog opens: follow system, Chinese, English, in that order.
     */
    String[] languageNames = new String[3];
    /**
     * Read from the launching intent's "NeedWritePermission" extra, defaulting to true; false
     * skips the write-settings check.
     */
    boolean needWritePermission = true;

    private View.OnClickListener forgetPasswordClickListener = v -> onForgetPasswordClicked(v);

    /**
     * Needs camera permission to open the scanner in login-scan mode; once it is granted, the
     * guide step is reset to 0 and this screen closes, while a denial only shows a toast.
     */
    private View.OnClickListener forgetAccountClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.forget_account) {
                PermissionsUtil.requestCameraPermission(new PermissionCallback() {

                    @Override
                    public void permissionGranted(String[] permissions) {
                        Intent intent = new Intent(getBaseContext(), CaptureActivity.class);
                        intent.putExtra("isLoginScan", true);
                        startActivity(intent);
                        prefsEditor.putInt("login_guide_step", 0).commit();
                        finish();
                    }

                    @Override
                    public void permissionDenied(String[] permissions) {
                        UiUtils.showToast(getString(R.string.auth_forget_account_needs_camera_permission));
                    }
                });
            }
        }
    };

    /**
     * Shows the clear button only while the account field has focus and text; with an empty field
     * the visibility is left as it is.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!TextUtils.isEmpty(accountInput.getText().toString())) {
                if (hasFocus) {
                    accountClearButton.setVisibility(View.VISIBLE);
                } else {
                    accountClearButton.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Shows the clear button whenever the account text is non-empty and hides it when empty.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(accountInput.getText().toString())) {
                accountClearButton.setVisibility(View.VISIBLE);
            } else {
                accountClearButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Returns false, so the editor action on the account field falls through to its default
     * handling.
     */
    private static boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    TextView.OnEditorActionListener editorActionListener = (v, actionId, event) -> onEditorAction(v, actionId, event);

    /**
     * Clears both fields, not only the account.
     */
    private View.OnClickListener clearClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            passwordInput.setText("");
            accountInput.setText("");
        }
    };

    /**
     * Timestamps for debouncing the settings button: a click counts only if more than 500 ms have
     * passed since the previous one.
     */
    long currentClickTime = 0;
    long previousClickTime = 0;
    long clickIntervalMs = 500;

    private View.OnClickListener settingClickListener = v -> onSettingClicked(v);

    private View.OnClickListener languageClickListener = v -> onLanguageClicked(v);

    private View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The account is trimmed but the password is taken as typed; the button is disabled
            // only after both pass the empty checks, so those early returns need no restore.
            if (v.getId() == R.id.logining) {
                final String userName = accountInput.getText().toString().trim();
                String password = passwordInput.getText().toString();
                if ("".equals(userName)) {
                    ToastUtils.showRes(R.string.please_import_account_number);
                    return;
                }
                if ("".equals(password)) {
                    ToastUtils.showRes(R.string.please_import_password);
                    return;
                }
                loginButton.setText(getString(R.string.logining));
                loginButton.setEnabled(false);
                checkPermissionsAndLogin(userName, password);
            }
        }
    };

    /**
     * Handles the login reply: a null result info is a network failure; otherwise the info is cast
     * to login info, and success opens the main screen and closes this one while failure shows the
     * mapped error message. UI changes on failure are posted to the UI thread.
     */
    OnRequestResultListener loginResultListener = new OnRequestResultListener() {

        @Override
        public void onResult(Response<String> result, NiuxinResultInfo resultInfo) {
            if (resultInfo == null) {
                runOnUiThread(() -> showNetworkError());
            } else if (result != null) {
                final NiuxinLoginInfo loginInfo = (NiuxinLoginInfo) resultInfo;
                if (loginInfo.isLoginSuccessed()) {
                    Router.startMainActivity(currentActivity);
                    finish();
                } else {
                    runOnUiThread(() -> showLoginError(loginInfo));
                }

            }
        }

        private void showNetworkError() {
            ToastUtils.showRes(R.string.toast_login_fail_by_network);
            loginButton.setText(getString(R.string.login));
            loginButton.setEnabled(true);
        }

        private void showLoginError(NiuxinLoginInfo loginInfo) {

            // Maps the status code to text, logs it and appends it to the failure prefix in the
            // toast.
            String message = ErrorCodeMessage.getMessage(loginInfo.status.code);
            LOG.error(message);
            ToastUtils.show(getString(R.string.toast_login_fail_by_code) + message);
            loginButton.setText(getString(R.string.login));
            loginButton.setEnabled(true);
        }
    };

    private void onForgetPasswordClicked(View v) {
        if (v.getId() == R.id.forget_password) {
            Intent intent = new Intent(this, ForgetPasswordActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_activity_login);

        SharedPreferences sPrefs = getSharedPreferences("loginMessage", MODE_PRIVATE);
        prefsEditor = sPrefs.edit();
        // The guide step is set to 2 each time this screen is created.
        prefsEditor.putInt("login_guide_step", 2).commit();

        Intent data = getIntent();
        needWritePermission = data.getBooleanExtra("NeedWritePermission", true);
        if (Api.getApiIntercom() != null) {
            Api.getApiIntercom().setUseIntercomKeyEvent(false);

        }
        accountInput = (EditText) findViewById(R.id.login_account);
        passwordInput = (EditText) findViewById(R.id.login_password);
        accountInput.addTextChangedListener(textWatcher);
        accountInput.setOnEditorActionListener(editorActionListener);
        accountInput.setOnFocusChangeListener(focusChangeListener);

        // Restricts which characters the password field accepts, through NormalCharFilter.
        passwordInput.setFilters(new InputFilter[]{new NormalCharFilter()});

        accountClearButton = (ImageView) findViewById(R.id.account_clear);
        accountClearButton.setOnClickListener(clearClickListener);

        loginButton = (Button) findViewById(R.id.logining);
        loginButton.setText(getString(R.string.login));
        loginButton.setOnClickListener(loginClickListener);

        ((TextView) findViewById(R.id.language)).setOnClickListener(languageClickListener);
        findViewById(R.id.login_setting).setOnClickListener(settingClickListener);
        findViewById(R.id.forget_password).setOnClickListener(forgetPasswordClickListener);
        findViewById(R.id.forget_account).setOnClickListener(forgetAccountClickListener);

        // Prefills the saved FTP user and password as login credentials; with a saved user, the
        // password field takes focus.
        String ftpUserStr = SettingWrapper.getFtpUser();
        String ftpPwdStr = SettingWrapper.getFtpPassword();
        accountInput.setText(ftpUserStr);
        passwordInput.setText(ftpPwdStr);

        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        if (!TextUtils.isEmpty(ftpUserStr)) {
            passwordInput.requestFocus();
        }

        final ImageView eyeButton = (ImageView) findViewById(R.id.login_eye_password);
        eyeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The eye's selected state tracks whether the password is shown: selected means
                // visible, so a click masks it, and unselected means masked, so a click reveals
                // it; the cursor position is kept across the switch.
                boolean show = eyeButton.isSelected();
                if (show) {
                    int passwordLen = passwordInput.getSelectionStart();
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordInput.setSelection(passwordLen);
                } else {
                    int passwordLen = passwordInput.getSelectionStart();
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordInput.setSelection(passwordLen);
                }
                eyeButton.setSelected(!show);
            }
        });
    }

    private void onSettingClicked(View v) {
        currentClickTime = System.currentTimeMillis();
        // Example: clicks at 1000 ms and 1300 ms give an interval of 300, so the second is
        // ignored; previousClickTime is updated on ignored clicks too, so rapid tapping keeps
        // being ignored, while the first click ever passes because the previous time starts at 0.
        long clickInterval = currentClickTime - previousClickTime;
        previousClickTime = currentClickTime;
        if (clickInterval > clickIntervalMs) {
            if (v.getId() == R.id.login_setting) {
                Intent intent = new Intent(this, ServerSettingActivity.class);
                startActivity(intent);
            }
        }
    }

    private void onLanguageClicked(View v) {
        showLanguageDialog();
    }

    private void showLanguageDialog() {
        languageNames[0] = getString(R.string.Follow_system);
        languageNames[1] = "中文";
        languageNames[2] = "English";
        new ActionSheetDialog(this)
                .builder()
                .setTitle(getString(R.string.choose_language))
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addItem(languageNames[0], ActionSheetDialog.SheetItemColor.Black, which -> {
                    selectSystemLanguage(which);
                })
                .addItem(languageNames[1], ActionSheetDialog.SheetItemColor.Black, which -> {
					selectChineseLanguage(which);
                })
                .addItem(languageNames[2], ActionSheetDialog.SheetItemColor.Black, which -> {
					selectEnglishLanguage(which);
                })
                .show();
    }

    /**
     * Each sheet item maps to a fixed language and country pair; the empty pair means follow the
     * system.
     */
    private void selectSystemLanguage(int which) {
        changeLocale("", "");
    }

    private void selectChineseLanguage(int which) {
        changeLocale("zh", "CN");
    }

    private void selectEnglishLanguage(int which) {
        changeLocale("en", "US");
    }

    /**
     * A non-empty pair applies the locale to this activity and to the application; the empty pair
     * clears the stored locale keys instead. Either way it starts a fresh login task with the
     * task-clearing flags, then kills the current process so the app restarts under the new
     * language.
     */
    private void changeLocale(String language, String country) {
        if (!TextUtils.isEmpty(language) || !TextUtils.isEmpty(country)) {
            Locale locale = new Locale(language, country);
            MultiLanguageUtil.changeLanguage(this, locale, true);
            MultiLanguageUtil.changeLanguage(Utils.getApp(), locale, true);
        } else {
            SpUtil.putString("locale_language", "");
            SpUtil.putString("locale_country", "");
        }
        Intent intent = new Intent(Utils.getApp(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Utils.getApp().startActivity(intent);

        Process.killProcess(Process.myPid());
    }

    private void checkPermissionsAndLogin(final String account, final String pwd) {
        hideKeyboard();

        // Computed before the request: true when storage permission was missing, so logging is
        // reconfigured only right after it is first granted.
        final boolean isPermissionFirst = !PermissionsUtil.hasPermissions(this, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        });

        PermissionsUtil.requestStoragePermission(new PermissionCallback() {
            @Override
            public void permissionGranted(String[] permission) {
                if (isPermissionFirst) {
                    // Resets logback and runs auto-configuration again now that storage access is
                    // granted; a configuration error is only printed.
                    LoggerContext lc = (LoggerContext) LoggerFactory
                            .getILoggerFactory();
                    lc.reset();
                    ContextInitializer contextInitializer = new ContextInitializer(lc);
                    try {
                        contextInitializer.autoConfig();
                    } catch (JoranException e) {
                        e.printStackTrace();
                    }
                }

                // 检查是否有写入系统设置权限
                if (Build.VERSION.SDK_INT >= 23) {
                    if (needWritePermission) {
                        // Without write-settings permission, the button is restored, the settings
                        // request is started and no login is sent, so the user must tap login
                        // again afterwards.
                        if (!Settings.System.canWrite(Utils.getApp())) {
                            loginButton
                                    .setText(getString(R.string.login));
                            loginButton.setEnabled(true);
                            PermissionsUtil.requestWriteSettings(LoginActivity.this, null);
                            return;
                        }
                    }
                    doLogin(account, pwd);
                } else {
                    doLogin(account, pwd);
                }
            }

            @Override
            public void permissionDenied(String[] permission) {
                // Denied storage permission stops the login and restores the button.
                UiUtils.showToast(getString(R.string.auth_must_grant_necessary_permission));
                loginButton.setText(getString(R.string.login));
                loginButton.setEnabled(true);
                return;
            }
        });
    }

    private void doLogin(String userName, String pwd) {

        // The device id is looked up per account before the login call, and the sent credentials
        // are kept in fields.
        imei = Api.getApiAuth().getImeiNum(userName);

        savedAccount = userName;
        savedPassword = pwd;

        // The reply arrives at loginResultListener.
        Api.getApiAuth().login(userName, pwd, imei, true, loginResultListener);
    }

    /**
     * Hides the soft keyboard using the decor view's window token; without a decor view it does
     * nothing.
     */
    protected void hideKeyboard() {
        View view = getWindow().peekDecorView();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
