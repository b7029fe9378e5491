/*
 * Shows the signed-in user's profile: name, department, phone, default number, SIP account,
 * password and domain, and avatar. onCreate gathers these from the auth contact info,
 * SettingManager and PhoneNumberCache, and disables editing of the default number, SIP account and
 * SIP domain. Tapping the phone opens PersonalInfoActivity and tapping the photo opens the picture
 * chooser, each with its own request code. onActivityResult uses that code to refresh the phone
 * text or reload the avatar, and after a new head URL it posts LoadHeadPicEvent.
 */
package com.taltanix.auth.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.taltanix.auth.feature.phonenumber.PhoneNumberCache;
import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.base.setting.SettingManager;
import com.taltanix.base.utils.CommonUtils;
import com.taltanix.base.utils.Constans;
import com.taltanix.base.utils.DrawableHelper;
import com.taltanix.mpublic.base.BaseActivity;
import com.taltanix.mpublic.bean.OrganizationInfo;
import com.taltanix.mpublic.bean.event.LoadHeadPicEvent;
import com.taltanix.mpublic.router.Router;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.sdk.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Route(path = "/auth/activity/userSetting")
public class UserSettingActivity extends BaseActivity
{
	private static final Logger logger = LoggerFactory.getLogger(UserSettingActivity.class);
	
	private EditText defaultNumberEdit;
	
	private TextView phoneText;
	
	private EditText sipAccountEdit;
	
	private EditText sipPasswordEdit;
	
	private EditText sipDomainEdit;
	
	/**
	 * Both are compile-time constants, which lets them serve as case labels in onActivityResult.
	 * They must stay distinct so the two results can be told apart.
	 */
	private final int personalInfoRequestCode = 100;
	
	private final int pictureRequestCode = 990;
	
	private ImageView photoView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ir_activity_user_setting);
		defaultNumberEdit = (EditText)findViewById(R.id.linphone_defaultnumber);
		sipAccountEdit = (EditText)findViewById(R.id.sip_account);
		sipPasswordEdit = (EditText)findViewById(R.id.sip_password);
		sipDomainEdit = (EditText)findViewById(R.id.sip_domain);
		defaultNumberEdit.setEnabled(false);
		sipAccountEdit.setEnabled(false);
		sipDomainEdit.setEnabled(false);
		TextView photoText = (TextView)findViewById(R.id.user_setting_name);
		photoView = (ImageView)findViewById(R.id.iv_photo);
		phoneText = (TextView)findViewById(R.id.user_setting_phone);
		phoneText.setOnClickListener(personalInfoClickListener);
		photoView.setOnClickListener(pictureClickListener);
		TextView departmentText = (TextView)findViewById(R.id.user_setting_department);
		// strPhone ends as the last listed number, and the flag is true if any listed number
		// equals the cached one. With the list ["111", "222"] and "111" cached, FTP_PHONE becomes
		// "222" and the cache stays "111". With no match, the cache becomes "222". With no list,
		// "" is stored in both.
		List<ContactInfo.PhoneNumberInfo> phoneNumberInfo =
			Api.getApiAuth().getMyContactInfo().getPhoneNumbers();
		String strPhone = "";
		boolean checkPhoneNumberSpare = false;
		if (phoneNumberInfo != null && phoneNumberInfo.size() > 0)
		{
			for (ContactInfo.PhoneNumberInfo info : phoneNumberInfo)
			{
				strPhone = info.getNumber();
				if (strPhone.equals(PhoneNumberCache.getPhoneNumber()))
				{
					checkPhoneNumberSpare = true;
				}
			}
		}
		SettingManager.getInstance().setValue(SettingManager.SettingKey.FTP_PHONE, strPhone);
		if (!checkPhoneNumberSpare)
		{
			PhoneNumberCache.savePhoneNumber(strPhone);
		}
		// Shows the cached number, which can differ from the FTP_PHONE value shown in phoneText.
		defaultNumberEdit.setText(PhoneNumberCache.getPhoneNumber());
		SettingManager.getInstance()
			.getKeyValue(SettingManager.SettingKey.CALL_SIP_USER_NAME
				+ Api.getApiAuth().getMyContactInfo().getId());
		// SIP account and password keys are the key name followed by the contact id, so each user
		// has their own pair. The domain is one shared value.
		sipAccountEdit.setText(SettingManager.getInstance().getKeyValue(
			SettingManager.SettingKey.CALL_SIP_USER_NAME + Api.getApiAuth().getMyContactInfo().getId()));
		sipPasswordEdit.setText(SettingManager.getInstance().getKeyValue(
			SettingManager.SettingKey.CALL_SIP_PASSWORD + Api.getApiAuth().getMyContactInfo().getId()));
		sipDomainEdit.setText(SettingManager.getInstance().getValue(SettingManager.SettingKey.CALL_SIP_DOMAIN));
		if(Api.getApiAuth().getMyContactInfo().displayName != null)
        {
			photoText.setText(Api.getApiAuth().getMyContactInfo().displayName.toString().trim());
        }
		// With no default organization, the department text keeps its layout value.
		OrganizationInfo organizationInfo = Api.getApiContacts().getDefaultOrganizationInfo();
		if (organizationInfo != null)
		{
			departmentText.setText(organizationInfo.name);
		}
		phoneText.setText(SettingManager.getInstance().getValue(SettingManager.SettingKey.FTP_PHONE));
	}
	
	private View.OnClickListener personalInfoClickListener = view -> openPersonalInfo(view);
	
	private void openPersonalInfo(View view)
	{
		Intent personalInfoIntent = new Intent(this, PersonalInfoActivity.class);
		startActivityForResult(personalInfoIntent, personalInfoRequestCode);
	}
	
	private View.OnClickListener pictureClickListener = view -> openPictureChooser(view);
	
	private void openPictureChooser(View view)
	{
		// The chooser's result comes back to onActivityResult under pictureRequestCode.
		Router.startPictureActivity(currentActivity, pictureRequestCode);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
			case personalInfoRequestCode:
			{
				phoneText.setText(PhoneNumberCache.getPhoneNumber());
			}
			case pictureRequestCode:
			{
				// Without result data, the avatar is reloaded from the stored head picture URL,
				// with the default picture as fallback.
				if (data == null)
				{
					DrawableHelper.loadAvatarImage(photoView,
						Api.getApiContacts().getHeadPicUrl(Api.getApiAuth().getMyContactInfo().id), 0L,
						R.drawable.head_picture_default);
				}
				else
				{
					CommonUtils.createDirectory(Constans.tempDir);
					String headUrl = data.getStringExtra("headUrl");
					System.out.println("图片上传成功后，返回到PersonalInfoActivity中的headUrl——---" + headUrl);
					// Only a non-empty "headUrl" extra is saved for the current contact. The
					// avatar is then reloaded, and LoadHeadPicEvent is posted on the default
					// EventBus for its subscribers.
					if (headUrl != null && !"".equals(headUrl))
					{
						System.out.println("headUrl is1111111 --" + headUrl);
						String myContactId = Api.getApiAuth().getMyContactInfo().getId();
						Api.getApiContacts().setHeadPictureUrl(myContactId, headUrl);
						DrawableHelper.loadAvatarImage(photoView,
							Api.getApiContacts().getHeadPicUrl(myContactId), 0L,
							R.drawable.head_picture_default);
						EventBus.getDefault().post(new LoadHeadPicEvent());
					}
				}
				break;
			}
			default:
				break;
		}
	}
}
