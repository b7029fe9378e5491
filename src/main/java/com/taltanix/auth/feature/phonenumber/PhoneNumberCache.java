/*
 * Keeps a per-account phone number in the shared settings file under "NUMBER_ID:" plus the current
 * contact's id. Reads fall back to the contact's first number, and the preferences are loaded
 * lazily on first use.
 */
package com.taltanix.auth.feature.phonenumber;

import android.content.SharedPreferences;

import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.base.setting.SettingManager;
import com.taltanix.mpublic.router.api.Api;

public class PhoneNumberCache {
	private static SharedPreferences prefs;
	public static String getPhoneNumber(){
		ensurePrefsLoaded();
		if(Api.getApiAuth().getMyContactInfo().getPhoneNumbers() != null && Api.getApiAuth().getMyContactInfo().getPhoneNumbers().size() > 0){
			String loginName = ((ContactInfo.PhoneNumberInfo) Api.getApiAuth().getMyContactInfo().getPhoneNumbers().get(0)).getNumber();
			// A saved value wins; with nothing saved, the first listed number is returned, and
			// with no numbers at all the result is an empty string.
			return prefs.getString("NUMBER_ID:"+Api.getApiAuth().getMyContactInfo().getId(), loginName);
		}
		return "";
	}
	public static void savePhoneNumber(String phoneNumber){
		ensurePrefsLoaded();
		prefs.edit().putString("NUMBER_ID:"+Api.getApiAuth().getMyContactInfo().getId(), phoneNumber).commit();
	}
	
	private static void ensurePrefsLoaded(){
		if(prefs == null){
			prefs = SettingManager.getInstance().getPrefFile();
		}
	}
}
