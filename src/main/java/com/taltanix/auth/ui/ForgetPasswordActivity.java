/*
 * Runs the password reset screen: the user asks the server for a verification code by user name,
 * then submits user name, code and a new password typed twice. Both buttons show a busy label and
 * disable themselves while working, and each path, whether local validation fails or the server
 * replies, restores the label and enables them again. A checkbox switches both password fields
 * between masked and plain text. A successful reset closes the screen.
 */
package com.taltanix.auth.ui;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.taltanix.base.net.CryptoUtil;
import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.base.utils.ToastUtils;
import com.taltanix.mpublic.base.BaseActivity;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.sdk.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.koushikdutta.ion.Response;

public class ForgetPasswordActivity extends BaseActivity {

	/**
	 * Views looked up in onCreate; the click listeners read them, so they are only used after
	 * setContentView.
	 */
	private EditText userNameInput;
	private EditText captchaInput;
	private EditText newPasswordInput;
	private EditText confirmPasswordInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		userNameInput = (EditText) findViewById(R.id.forget_password_user_name);
		captchaInput = (EditText) findViewById(R.id.forget_password_captcha);
		newPasswordInput = (EditText) findViewById(R.id.forget_password_new_password);
		confirmPasswordInput = (EditText) findViewById(R.id.forget_password_confirm_password);
		
		findViewById(R.id.forget_password_captcha_button).setOnClickListener(captchaClickListener);
		findViewById(R.id.back).setOnClickListener(v->onBackClicked(v));
		findViewById(R.id.forget_password_confirm_reset).setOnClickListener(resetClickListener);
		// Turns off intercom key handling while this screen is shown, when that API is available.
		if (Api.getApiIntercom() != null) {
			Api.getApiIntercom().setUseIntercomKeyEvent(false);
        }

		CheckBox eyeCheckbox = (CheckBox) findViewById(R.id.eye_password); 
		findViewById(R.id.forget_password_confirm_reset).setOnClickListener(resetClickListener);
	    eyeCheckbox.setOnCheckedChangeListener((buttonView,isChecked)->togglePasswordVisibility(buttonView,isChecked));
	    
	}
	
	private void onBackClicked(View v) {
		finish();
	}
	
	/**
	 * Swapping the transformation method resets the cursor, so each field's cursor position is
	 * read first and put back afterwards, keeping typing at the same spot; checked shows plain
	 * text, unchecked masks it.
	 */
	private void togglePasswordVisibility(CompoundButton buttonView,boolean isChecked){
	    if (isChecked) {
	        int newPasswordLen = newPasswordInput.getSelectionStart();
	        int confirmPasswordLen = confirmPasswordInput.getSelectionStart();
	        newPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
	        confirmPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
	        newPasswordInput.setSelection(newPasswordLen);
	        confirmPasswordInput.setSelection(confirmPasswordLen);
	    } 
	    else {
	        int newPasswordLen = newPasswordInput.getSelectionStart();
	        int confirmPasswordLen = confirmPasswordInput.getSelectionStart();
	        newPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
	        confirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
	        newPasswordInput.setSelection(newPasswordLen);
	        confirmPasswordInput.setSelection(confirmPasswordLen);
	    } 

	}

	/**
	 * Requests a verification code for the typed user name; an empty name is rejected locally
	 * before any request is made.
	 */
	private View.OnClickListener captchaClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			final Button button = (Button) v;
			button.setText(R.string.getting);
			button.setEnabled(false);
			String userName = userNameInput.getText().toString();
			if ("".equals(userName)) {
				ToastUtils.showRes(R.string.username_null);
				button.setText(R.string.get_captcha);
				button.setEnabled(true);
				return;
			}

			// A null result info means no network reply; code 0 means the code was sent, and the
			// encrypted body is decrypted and parsed as JSON whose data.phoneMantissa holds the
			// phone's trailing digits shown in the toast; 250 and 253 have their own messages, and
			// any other code gets a generic one.
			Api.getApiAuth().getCaptcha(userName, (Response<String> result, NiuxinResultInfo resultInfo) -> {
                if (resultInfo == null) {
                    ToastUtils.showRes(R.string.toast_connect_fail_by_network);
                } else if (resultInfo.getStatus().code == 0) {
					String resultStr = CryptoUtil.decrypt(result.getResult());

					JsonParser parser = new JsonParser();
					assert resultStr != null;
					JsonObject json = (JsonObject) parser.parse(resultStr);
					if(json.get("data") != null){
						ToastUtils.show("验证码已发送至您手机尾数为"+json.get("data").getAsJsonObject().get("phoneMantissa").getAsString()+"的手机");
					}
                } else if (250 == resultInfo.getStatus().code) {
                    ToastUtils.showRes(R.string.toast_get_verification_code_fail_250);
                } else if (253 == resultInfo.getStatus().code) {
                    ToastUtils.showRes(R.string.toast_get_verification_code_fail_253);
                } else {
                    ToastUtils.showRes(R.string.toast_get_verification_code_fail_unknown);
                }
                // Reached on every server outcome so the button can be pressed again.
                button.setText(R.string.get_captcha);
                button.setEnabled(true);
            });
		}
	};

	/**
	 * Checks fields in order: user name, code, new password, confirmation, then equality; the
	 * first failure shows its message and returns with the button re-enabled.
	 */
	private View.OnClickListener resetClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			final TextView button = (TextView) v;
			button.setText(R.string.resetting);
			button.setEnabled(false);
			String userName = userNameInput.getText().toString();
			if ("".equals(userName)) {
				ToastUtils.showRes(R.string.username_null);
				button.setText(R.string.reset_password);
				button.setEnabled(true);
				return;
			}
			String captcha = captchaInput.getText().toString();
			if ("".equals(captcha)) {
				ToastUtils.showRes(R.string.toast_captcha_is_empty);
				button.setText(R.string.reset_password);
				button.setEnabled(true);
				return;
			}
			String newPassword = newPasswordInput.getText().toString();
			String confirmPassword = confirmPasswordInput.getText().toString();
			// Passwords need at least 6 characters, so "12345" is rejected and "123456" passes.
			if ("".equals(newPassword) || newPassword.length() < 6) {
				ToastUtils.showRes(R.string.toast_new_password_limit);
				button.setText(R.string.reset_password);
				button.setEnabled(true);
				return;
			}
			if ("".equals(confirmPassword) || confirmPassword.length() < 6) {
				ToastUtils.showRes(R.string.toast_confirm_password_limit);
				button.setText(R.string.reset_password);
				button.setEnabled(true);
				return;
			}
			// On a mismatch both password fields are cleared so the user retypes them.
			if (!newPassword.equals(confirmPassword)) {
				ToastUtils.showRes(R.string.toast_password_unsuitable);
				newPasswordInput.setText("");
				confirmPasswordInput.setText("");
				button.setText(R.string.reset_password);
				button.setEnabled(true);
				return;
			}
			
			// Code 0 means the reset worked and the screen closes; 251 means a wrong verification
			// code; a null result info means a network failure.
			Api.getApiAuth().resetPassword(userName, newPassword, captcha, (Response<String> result, NiuxinResultInfo resultInfo) -> {
                if (resultInfo == null) {
                    ToastUtils.showRes(R.string.toast_connect_fail_by_network);
                } else if (resultInfo.getStatus().code == 0) {
                    ToastUtils.showRes(R.string.toast_reset_password_succeed);
                    finish();
                } else if (251 == resultInfo.getStatus().code) {
                    ToastUtils.showRes(R.string.toast_verification_code_error);
                } else {
                    ToastUtils.showRes(R.string.reset_password_failed);
                }
                button.setText(R.string.reset_password);
                button.setEnabled(true);
            });
		}
	};
}
