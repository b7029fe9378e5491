/*
 * Serializable holder for SIP phone options: a flag for which SIP stack to use, a resolution
 * string and a video codec number. Values are set and read through plain accessors, with no
 * validation.
 */
package com.taltanix.base.setting;

import java.io.Serializable;

public class SipPhoneSettingBean implements Serializable {
    //是否使用jsip或pjsip
    private boolean useSip;          //0:使用jsip， 1： 使用pjsip

    //sip 分辨率相关属性
    private String sipResolution;   //sip分辨率
    private int sipCode;            //sip 视频编码

    public boolean isUseSip() {
        return useSip;
    }

    public void setUseSip(boolean useSip) {
        this.useSip = useSip;
    }

    public String getSipResolution() {
        return sipResolution;
    }

    public void setSipResolution(String sipResolution) {
        this.sipResolution = sipResolution;
    }

    public int getSipCode() {
        return sipCode;
    }

    public void setSipCode(int sipCode) {
        this.sipCode = sipCode;
    }
}
