/*
 * Phone-number sign-in screen that resets the account password with an SMS verification code and
 * then logs in with the new password. onCreate sets up the fields and listeners, optionally
 * applies a server address passed in the intent, and records step 1 in the "loginMessage"
 * preferences. The get-code button sends a code to the typed number. The login button checks the
 * form, calls resetPassword, and only on status 0 calls doLogin, whose result arrives in
 * loginResultListener. While a request is running its button stays disabled with busy text, and
 * each failure branch restores the label and enables the button again.
 */
package com.taltanix.auth.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taltanix.base.net.CryptoUtil;
import com.taltanix.base.net.ErrorCodeMessage;
import com.taltanix.base.net.base.EnumServer;
import com.taltanix.auth.feature.manager.LoginManager;
import com.taltanix.base.net.base.NetManager;
import com.taltanix.base.net.base.OnRequestResultListener;
import com.taltanix.base.net.bean.NiuxinLoginInfo;
import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.base.setting.SettingManager;
import com.taltanix.base.utils.ToastUtils;
import com.taltanix.mpublic.base.BaseActivity;
import com.taltanix.mpublic.net.ContactNetwork;
import com.taltanix.mpublic.router.Router;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.sdk.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.koushikdutta.ion.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Description: 手机号登录
 */
public class LoginGuideActivity extends BaseActivity {

    private static final Logger logger = LoggerFactory.getLogger(LoginGuideActivity.class);

    /**
     * View references are assigned in onCreate. The listener fields above and below use them only
     * from callbacks, so they are set by the time any callback runs.
     */
    private EditText phoneNumberEdit;
    private EditText verificationCodeEdit;
    private Button getCodeButton;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
    private ImageButton clearButton;
    private Button loginButton;


    /**
     * 手机号
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener(){
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The visibility is switched only when the phone field has text. For an empty field,
            // phoneTextWatcher has already hidden the clear button.
            String value = phoneNumberEdit.getText().toString();
            if (!TextUtils.isEmpty(value)) {
                if (hasFocus) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * 清空
     */
    private View.OnClickListener clearClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // Setting the phone text to "" fires phoneTextWatcher, which also hides this clear
            // button and disables the get-code button.
            phoneNumberEdit.setText("");
            verificationCodeEdit.setText("");
        }
    };

    private TextWatcher phoneTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The field is read again instead of using s. The two are the same text, since this
            // watcher is attached only to phoneNumberEdit.
            String value = phoneNumberEdit.getText().toString();
            if (!TextUtils.isEmpty(value)) {
                clearButton.setVisibility(View.VISIBLE);
                // Requesting a code is allowed only while a phone number is entered. Any non-empty
                // text counts, with no format check.
                getCodeButton.setEnabled(true);
            } else {
                clearButton.setVisibility(View.GONE);
                getCodeButton.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_by_phone_number);
        SharedPreferences preferences = this.getSharedPreferences("loginMessage",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // commit() writes synchronously, so the step value is on disk before the rest of setup
        // runs.
        editor.putInt("login_guide_step", 1);
        editor.commit();

        String resultStr = getIntent().getStringExtra("result_string");
        if (!TextUtils.isEmpty(resultStr)) {
            String[] resultArray = resultStr.split(":");
            // Any first part other than exactly "https" falls back to plain http.
            boolean httpsMode =resultArray[0].equals("https");
            if (httpsMode) {
                NetManager.getInstance().setProtocol("https://");
            } else {
                NetManager.getInstance().setProtocol("http://");
            }
            // Host and port are stored under both the numbered (IP1/PORT1) and plain (IP/PORT)
            // keys. The get-code handler later copies the numbered pair into the plain pair.
            SettingManager.getInstance().setValue(SettingManager.SettingKey.USE_SSL, String.valueOf(httpsMode));
            SettingManager.getInstance().setValue(SettingManager.SettingKey.SERVER_IP1,resultArray[1]);
            SettingManager.getInstance().setValue(SettingManager.SettingKey.SERVER_PORT1,resultArray[2]);
            SettingManager.getInstance().setValue(SettingManager.SettingKey.SERVER_IP,resultArray[1]);
            SettingManager.getInstance().setValue(SettingManager.SettingKey.SERVER_PORT,resultArray[2]);
            NetManager.getInstance().setServerUrl(EnumServer.AS.valueOf(), resultArray[1] + ":" + resultArray[2]);
        }
        if (Api.getApiIntercom() != null) {
            // Intercom key-event handling is turned off while this screen is created, when that
            // API is available.
            Api.getApiIntercom().setUseIntercomKeyEvent(false);
        }
        // 手机号
        phoneNumberEdit = (EditText)findViewById(R.id.phone_number_edit);
        phoneNumberEdit.addTextChangedListener(phoneTextWatcher);
        phoneNumberEdit.setOnFocusChangeListener(focusChangeListener);

        //验证码
        verificationCodeEdit = (EditText)findViewById(R.id.login_verification_code);
        getCodeButton = (Button)findViewById(R.id.get_verification_code_btn);
        getCodeButton.setOnClickListener(getCodeClickListener);

        //密码
        newPasswordEdit = (EditText)findViewById(R.id.forget_password_new_password);
        confirmPasswordEdit = (EditText)findViewById(R.id.forget_password_confirm_password);

        //清除按钮
        clearButton = (ImageButton)findViewById(R.id.phone_number_clear);
        clearButton.setOnClickListener(clearClickListener);

        //登录
        loginButton =  (Button)findViewById(R.id.logining);
        loginButton.setText(getString(R.string.login));
        loginButton.setOnClickListener(loginClickListener);


        CheckBox eyesBtn = (CheckBox) findViewById(R.id.eye_password);
        eyesBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                 // Checked shows both password fields as plain text, and unchecked masks both. The
                 // two fields always switch together.
                 if (isChecked) {
                      //设置为可见
                      newPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                      confirmPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                 } else {
                     //设置为不可见
                      newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                      confirmPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                 }

            }
        });

        //动画
        RelativeLayout rl_user = (RelativeLayout) findViewById(R.id.rl_user);
        Animation amin = AnimationUtils.loadAnimation(this, R.anim.login_anim);
        // setFillAfter keeps rl_user in the animation's end state instead of snapping back.
        amin.setFillAfter(true);
        rl_user.startAnimation(amin);

        findViewById(R.id.login_setting).setOnClickListener(serverSettingClickListener);
        findViewById(R.id.have_account).setOnClickListener(haveAccountClickListener);
    }

    private View.OnClickListener loginClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The label and enabled state are changed before validation, so every early return
            // below must restore both.
            final TextView button = (TextView)v;
            button.setText(getString(R.string.logining));
            button.setEnabled(false);
            hideKeyboard();
           final String phone = phoneNumberEdit.getText().toString();
            if ("".equals(phone)) {
                ToastUtils.show(getString(R.string.toast_phone_number_is_empty));
                button.setText(getString(R.string.login));
                button.setEnabled(true);
                return;
            }

            String vcode = verificationCodeEdit.getText().toString();
            if ("".equals(vcode)) {
                ToastUtils.show(getString(R.string.toast_captcha_is_empty));
                button.setText(getString(R.string.login));
                button.setEnabled(true);
                return;
            }

            String newPwd = newPasswordEdit.getText().toString();
            String confirmPwd = confirmPasswordEdit.getText().toString();
            // The minimum length is 6 characters, so "abc12" (5) is rejected. The empty check is
            // already covered by the length test.
            if ("".equals(newPwd) || newPwd.length() < 6) {
                ToastUtils.show(getString(R.string.toast_new_password_limit));
                button.setText(getString(R.string.login));
                button.setEnabled(true);
                return;
            }
            if ("".equals(confirmPwd) || confirmPwd.length() < 6) {
                ToastUtils.show(getString(R.string.toast_confirm_password_limit));
                button.setText(getString(R.string.login));
                button.setEnabled(true);
                return;
            }
            // On a mismatch both password fields are cleared, so the user retypes both.
            if (!newPwd.equals(confirmPwd)) {
                ToastUtils.show(getString(R.string.toast_password_unsuitable));
                newPasswordEdit.setText("");
                confirmPasswordEdit.setText("");
                button.setText(getString(R.string.login));
                button.setEnabled(true);
                return;
            }
            // The new password is sent along with the code. The session login happens only after
            // this reset succeeds.
            ContactNetwork.getInstance().resetPassword(phone,vcode,newPwd,new OnRequestResultListener() {
                @Override
                public void onResult(Response<String> response, NiuxinResultInfo info) {
                    if (info == null) {
                        Toast.makeText(LoginGuideActivity.this,
                                getString(R.string.toast_connect_fail_by_network),
                                Toast.LENGTH_SHORT).show();
                        button.setText(getString(R.string.login));
                        button.setEnabled(true);
                        return;
                    }
                    // Status 0 goes on to doLogin, and the button stays disabled until
                    // loginResultListener handles the result. Code 251 shows the verification-code
                    // error, and any other code shows the generic reset-failure toast.
                    if (info.getStatus().code == 0) {
                         //修改密码成功，进行用户登录
                        doLogin(phone, newPwd);
                    }else if (251 == info.getStatus().code) {
                        ToastUtils.show(getString(R.string.toast_verification_code_error));
                        button.setText(getString(R.string.login));
                        button.setEnabled(true);
                    } else {
                      //修改密码失败
                      ToastUtils.show(getString(R.string.toast_reset_password_fail));
                       button.setText(getString(R.string.login));
                       button.setEnabled(true);
                    }
                }
            });

        }
    };

    /**
     * Receives the result of doLogin's loginWithPhone call. UI updates for failure are posted with
     * runOnUiThread.
     */
    OnRequestResultListener loginResultListener = new OnRequestResultListener() {
        @Override
        public void onResult(Response<String> result, NiuxinResultInfo info) {
            if (info == null) {
                // A null info is treated as a network failure, and the login button is reset.
                LoginGuideActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showRes(R.string.toast_login_fail_by_network);
                        loginButton.setText(getString(R.string.login));
                        loginButton.setEnabled(true);
                     }
                });
                return;
            }
            if(result==null){
                return;
            }
            // info must be a NiuxinLoginInfo here, or this cast throws.
            final NiuxinLoginInfo loginInfo = (NiuxinLoginInfo) info;
            if (loginInfo.isLoginSuccessed()) {
                // On success the main screen opens and this screen finishes, so back does not
                // return to it.
                Router.startMainActivity(currentActivity);
                finish();
            } else {
                LoginGuideActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The numeric status code is mapped to text by ErrorCodeMessage. That text
                        // is logged and appended to the failure toast.
                        String errorValue = ErrorCodeMessage.getMessage(loginInfo.status.code);
                        logger.error(errorValue);
                        ToastUtils.show(getString(R.string.toast_login_fail_by_code) + errorValue);
                        loginButton.setText(getString(R.string.login));
                        loginButton.setEnabled(true);
                    }
                });
            }
        }
    };

    // ============================================获取验证码按钮监听=================================================
    View.OnClickListener getCodeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked view is the get-code button itself. Its busy state is reset in every
            // branch of the callback below.
            final Button codeButton = (Button)v;
            codeButton.setText(getString(R.string.getting));
            codeButton.setEnabled(false);

            // 获取手机号
            String phoneNumber = phoneNumberEdit.getText().toString();
            if ("".equals(phoneNumber)) {
                ToastUtils.show(getString(R.string.toast_phone_number_is_empty));
                codeButton.setText(getString(R.string.get_verification_code));
                codeButton.setEnabled(true);
                return;
            }

            // 获取验证码
            String ip = SettingManager.getInstance().getValue(SettingManager.SettingKey.SERVER_IP1);
            String port = SettingManager.getInstance().getValue(SettingManager.SettingKey.SERVER_PORT1);
            SettingManager.getInstance().setValue(SettingManager.SettingKey.SERVER_IP, ip);
            SettingManager.getInstance().setValue(SettingManager.SettingKey.SERVER_PORT, port);
            ContactNetwork.getInstance().sendVerificationCode(phoneNumber, new OnRequestResultListener() {

                @Override
                public void onResult(Response<String> result, NiuxinResultInfo info) {
                    if (info == null) {
                        ToastUtils.show(getString(R.string.toast_connect_fail_by_network));
                    } else if (info.getStatus().code == 0){
                        // On status 0 the raw body is decrypted with CryptoUtil and parsed as
                        // JSON. The toast is built as prefix string, then data.phoneMantissa, then
                        // suffix string.
                        String decrypted = CryptoUtil.decrypt((String) result.getResult());
                        JsonParser parser = new JsonParser();
                        JsonObject jsonData = (JsonObject) parser.parse(decrypted);
                        // Without a "data" object, nothing is shown for a successful send.
                        if (jsonData.get("data") != null) {
                            JsonObject data = jsonData.get("data").getAsJsonObject();
                            String strResult = getString(R.string.toast_send_verification_code_1)
                                    + data.get("phoneMantissa").getAsString() + getString(R.string.toast_send_verification_code_2);
                            ToastUtils.show(strResult);
                        }
                    }else if (250 == info.getStatus().code) {
                        ToastUtils.show(getString(R.string.toast_get_verification_code_fail_250));
                    }else if (253 == info.getStatus().code) {
                        ToastUtils.show(getString(R.string.phone_num_has_no_account));
                    }else if (256 == info.getStatus().code) {
                        ToastUtils.show(getString(R.string.phone_num_has_multi_account) );
                    } else {
                        ToastUtils.show(getString(R.string.toast_get_verification_code_fail_unknown));
                    }
                    // This runs after every branch, including a null info, so the button always
                    // becomes usable again.
                    codeButton.setText(getString(R.string.get_verification_code));
                    codeButton.setEnabled(true);
                }
            });

        }
    };

    protected void hideKeyboard() {
        // peekDecorView returns null if the window's decor has not been created yet, hence the
        // guard before using its token.
        View view = LoginGuideActivity.this.getWindow().peekDecorView();
        InputMethodManager inputmanger = (InputMethodManager) LoginGuideActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null) {
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void doLogin(final String account, final String password) {
        // The telephony device id is sent with the login and needs the phone-state permission at
        // runtime.
        String deviceId = ((TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        // The outcome is delivered to loginResultListener, which either opens the main screen or
        // resets loginButton.
        LoginManager.getInstance().loginWithPhone(account, password, deviceId, loginResultListener);
    }

    private View.OnClickListener serverSettingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openServerSettings(v);
        }
    };

    private void openServerSettings(View v) {
        // The id check means only the login_setting view opens the server settings screen.
        if (v.getId() == R.id.login_setting){
            Intent it = new Intent(this, ServerSettingActivity.class);
            LoginGuideActivity.this.startActivity(it);
        }
    }

   private View.OnClickListener haveAccountClickListener = new View.OnClickListener() {
       @Override
       public void onClick(View v) {
           openLogin(v);
       }
   };

    private void openLogin(View v) {
        if (v.getId() == R.id.have_account){
            // This screen finishes after starting LoginActivity, so back from there does not come
            // back here.
            Intent it = new Intent(this, LoginActivity.class);
            LoginGuideActivity.this.startActivity(it);
            LoginGuideActivity.this.finish();
        }
    }
}
