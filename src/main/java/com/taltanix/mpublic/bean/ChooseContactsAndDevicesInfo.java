/*
 * Serializable list item for picking contacts or devices. It holds a checked flag, contact phone
 * data, device data, and pinyin used to sort and group names.
 */
package com.taltanix.mpublic.bean;

import com.taltanix.base.net.bean.ContactInfo;

import java.io.Serializable;
import java.util.List;

/**
 * desc: 选择联系人或设备对象
 */
public class ChooseContactsAndDevicesInfo implements Serializable , Comparable<ChooseContactsAndDevicesInfo> {
	private static final long serialVersionUID = 5176853081287688211L;

	public String id;
	public String name;
	public String phone; //只对联系人
	public List<ContactInfo.PhoneNumberInfo> phoneList; //只对联系人
	public boolean isChecked = false;
	public boolean isDevices = false;

	//邀请字段
	public boolean isinvited = false;

	//拼音
	public String[] pinyinArray;
	private String section = null;
	public List<String> devicePs; //只对设备
	public int type;

	/**
	 * Items with a null or empty name sort first. Otherwise the pinyin syllables are compared one
	 * by one using String.compareTo. If one array is a prefix of the other, the shorter one sorts
	 * first; for example, ZHANG,SAN comes before ZHANG,SAN,FENG.
	 */
	@Override
	public int compareTo(ChooseContactsAndDevicesInfo another) {
		if( name == null || name.equals("") ){
			if( another.name == null || another.name.equals("") ){
				return 0;
			}else{
				return -1;
			}
		}else{
			if( another.name == null || another.name.equals("") ){
				return 1;
			}else{
				String[] pinA = getPinyinArray();
				String[] pinB = another.getPinyinArray();
				int pinALen = pinA.length;
				int pinBLen = pinB.length;
				int min = 0;
				int flag = 1;
				if( pinALen < pinBLen ){
					min = pinALen;
					flag = -1;
				}else if( pinALen == pinBLen ){
					min = pinALen;
					flag = 0;
				}else{
					min = pinBLen;
					flag = 1;
				}
				for( int i = 0 ; i < min ; i++ ){
					String pina = pinA[i];
					String pinb = pinB[i];
					if( !pina.equals(pinb) ){
						return pina.compareTo(pinb);
					}
				}
				return flag;
			}
		}
	}

	/**
	 * 设置section
	 *
	 * @param section section
	 */
	public void setSection(String section) {
		this.section = section;
	}

	/**
	 * 获取名字的第一个字符的大写
	 ***/
	public String getSection() {
		// The section is computed once and cached. With no pinyin set, it becomes # from the
		// default array. If the first syllable is empty, section stays null and is recomputed on
		// the next call.
		if( section == null ){
			String[] pinyinArray = getPinyinArray();
			if( pinyinArray == null ){
				section = "#";
			}else{
				String firstCharactor = getPinyinArray()[ 0 ];

				if( firstCharactor.length() > 0 ){
					section = firstCharactor.substring(0, 1).toUpperCase();
				}
			}

		}
		return section;
	}

	public String[] getPinyinArray() {
		// Stores a one-element array holding #, so later calls and compareTo all see the same
		// default.
		if( pinyinArray == null ){
			pinyinArray = new String[]{"#"};
		}
		return pinyinArray;
	}

	public void setPinyinArray(String[] pinyinArray) {
		this.pinyinArray = pinyinArray;
	}
	public List<ContactInfo.PhoneNumberInfo> selectList; //已选手机


}
