/*
 * Audio conference UI contract from Api.getAudioConferenceUi. Its one method takes the caller's
 * Activity.
 */
package com.taltanix.mpublic.router.api;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IAudioConferenceUiApi extends IProvider {

    public void quickStartAudioConferenceActivity(Activity mActivity);

}
