/*
 * ARouter provider interface that opens the quick-start video conference and video meeting screens
 * from an Activity and reports isNoGroup.
 */
package com.taltanix.mpublic.router.api;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IVideoConferenceUiApi extends IProvider {
    public boolean isNoGroup();

    public void quickStartVideoConferenceActivity(Activity activity);

    public void quickStartVideoMeetingActivity(Activity activity);
}
