/*
 * City entry that derives pinyin from its Chinese name with jpinyin, lazily and only once. The
 * pinyin is used to sort cities and to pick an index letter, which is # or A to Z. getPinyinArray
 * and getSection both need cityName to be set first.
 */
package com.taltanix.mpublic.bean;

import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;

import java.io.Serializable;

/**
 * desc:        城市信息
 */
public class CityInfo implements Serializable, Comparable<CityInfo> {

	private static final String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	//城市拼音数组
	private String[] pinyinArray;

	/**
	 * 城市名称全名
	 */
	private String cityName;
	/**
	 * 拼音
	 */
	private String section;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String[] getPinyinArray() {
		if( pinyinArray == null ){
			if( cityName.length() == 0 ){
				pinyinArray = new String[]{"#"};
			}else{
				// The name is converted to toneless pinyin joined by semicolons, then upper-cased
				// and split. If the result is empty, the array stays null and conversion is tried
				// again on the next call.
				String pinyin = PinyinHelper.convertToPinyinString(cityName, ";", PinyinFormat.WITHOUT_TONE).toUpperCase();
				if( pinyin.length() > 0 ){
					pinyinArray = pinyin.split(";");
				}
			}
		}
		return pinyinArray;
	}

	/**
	 * 获取名字的第一个字符的大写
	 ***/
	public String getSection() {
		if( section == null ){
			if( cityName.length() == 0 ){
				section = "#";
			}else{
				// getShortPinyin gives the initials; for example, 北京 gives bj and therefore
				// section B. A first letter outside A to Z falls back to #.
				String firstCharactor = PinyinHelper.getShortPinyin(cityName);
				if( firstCharactor.length() > 0 ){
					section = firstCharactor.substring(0, 1).toUpperCase();
					if( !mSections.contains(section) ){
						section = "#";
					}
				}
			}

		}
		return section;
	}

	/**
	 * 设置section
	 *
	 * @param section section
	 */
	public void setSection(String section) {
		this.section = section;
	}

	@Override
	public int compareTo(CityInfo another) {
		if( cityName == null || cityName.equals("") ){
			if( another.cityName == null || another.cityName.equals("") ){
				return 0;
			}else{
				return -1;
			}
		}else{
			if( another.cityName == null || another.cityName.equals("") ){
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
					}else{
						// When syllable i matches, the i-th characters of the two names are
						// compared. Names with identical pinyin, such as 山西 and 陕西 (both SHAN,
						// XI), are therefore ordered by character code.
						char a = cityName.charAt(i);
						char b = another.cityName.charAt(i);
						if( a != b ){
							return new Character(a).compareTo(new Character(b));
						}
					}
				}
				return flag;
			}
		}
	}
}
