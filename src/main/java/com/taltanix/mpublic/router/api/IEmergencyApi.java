/*
 * Contract for the emergency provider from Api.getApiEmergency. Boolean flags switch media upload
 * and topic handling. Incident and assignment lookups answer by id through listeners, and upload
 * types are read synchronously.
 */
package com.taltanix.mpublic.router.api;

import android.os.Handler;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.taltanix.base.net.base.OnRequestResultListener;
import com.taltanix.mpublic.bean.UploadTypeInfo;

import java.util.List;

/**
 * 应急Api
 */
public interface IEmergencyApi extends IProvider {

    void initMediaUpload(boolean isOn);

    void getIncidentById(String id, OnRequestResultListener onRequestResultListener);

    void getAssignmentById(String id, OnRequestResultListener onRequestResultListener);

    void initTopicManager(boolean isOn);

    void initUpLoadData(Handler handler);

    List<UploadTypeInfo> getTypeListInfo();
}
