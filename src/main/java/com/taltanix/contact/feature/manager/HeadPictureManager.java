/*
 * Keeps contacts' head picture records and URL paths in memory and tells registered callbacks when
 * a list has loaded. loadHeadPictures resets the page counter and accumulator and requests the
 * first page of 300. headPictureResultListener appends each page and asks for the next while pages
 * come back full. On the final page with status 0 it replaces headPictureList, fills the
 * contactId-to-path map, posts LoadHeadPicEvent, sets AppContactManager.isFinishLoad, sends a
 * broadcast and calls the callbacks. The inner and recent result listeners feed their own lists to
 * the same callbacks and share the page counter. getHeadPictureUrl joins the server base URL with
 * a stored path.
 */
package com.taltanix.contact.feature.manager;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.taltanix.base.net.base.EnumServer;
import com.taltanix.base.net.base.NetManager;
import com.taltanix.base.net.base.OnRequestResultListener;
import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.contact.feature.selection.HeadPictureCallback;
import com.taltanix.contact.feature.selection.RecentPictureCallback;
import com.taltanix.contact.feature.selection.SelectableMarker;
import com.taltanix.mpublic.bean.event.LoadHeadPicEvent;
import com.taltanix.mpublic.net.ContactNetwork;
import com.taltanix.mpublic.net.bean.HeadPictureInfo;
import com.taltanix.mpublic.net.bean.NiuxinHeadPictureListInfo;
import com.koushikdutta.ion.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HeadPictureManager {

    private static final Logger logger = LoggerFactory.getLogger(HeadPictureManager.class);

    private static HeadPictureManager instance = null;

    /**
     * Add skips a listener already present by equals, so each registered listener is called once
     * per completed load.
     */
    private List<HeadPictureCallback> listeners = new ArrayList<>();

    private List<HeadPictureInfo> headPictureList = new ArrayList<>();

    /**
     * Maps contactId to a server-relative picture path; an empty string means no picture, which
     * getHeadPictureUrl reports as "".
     */
    private HashMap<String, String> pictureUrls = new HashMap<>();
    private SelectableMarker innerPictureUpdateListener;

    private List<HeadPictureInfo> innerPictureList = new ArrayList<>();

    private RecentPictureCallback recentPictureUpdateListener;
    private List<HeadPictureInfo> recentPictureList = new ArrayList<>();

    /**
     * Accumulator for the pages of the current load; it is published to headPictureList only after
     * the final page.
     */
    private List<HeadPictureInfo> headPictures;
    private List<HeadPictureInfo> innerPictureData;
    private List<HeadPictureInfo> recentPictureData;
    /**
     * A single page counter used by the head, inner and recent list paging.
     */
    private int pageIndex;
    private boolean loading = false;
    private boolean innerPictureLoaded = false;
    private boolean recentPictureLoaded = false;
    /**
     * A page holding exactly this many items is taken to mean another page may follow.
     */
    private final int pageSize = 300;

    public HeadPictureManager() {
        super();
    }

    public static HeadPictureManager getInstance() {

        if (instance == null) {
            instance = new HeadPictureManager();
        }

        return instance;
    }

    public void addOnHeadPictureUpdateListener(HeadPictureCallback listener) {

        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnHeadPictureUpdateListener(HeadPictureCallback listener) {

        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void setOnInnerPictureUpdateListener(SelectableMarker listener) {
        this.innerPictureUpdateListener = listener;
    }

    public void setOnRecentPictureUpdateListrener(RecentPictureCallback listener) {
        this.recentPictureUpdateListener = listener;
    }


    /**
     * Returns the live field, not a copy; it is cleared and refilled whenever a load completes.
     */
    public List<HeadPictureInfo> getHeadPictures() {
        return this.headPictureList;
    }

    public void loadHeadPictures() {
        logger.info("Start getHeadPictureDataList ----2");
        // Must run before the first callback, which appends to the headPictures list created here.
        pageIndex = 0;
        headPictures = new ArrayList<>();
        ContactNetwork.getInstance().getHeadPictureList(pageIndex, pageSize, headPictureResultListener);
    }

    /**
     * 获取头像列表的结果
     */
    private OnRequestResultListener headPictureResultListener = new OnRequestResultListener() {
        @Override
        public void onResult(Response<String> response, NiuxinResultInfo info) {
            // A null info means the request failed; it is logged, and the lists and listeners are
            // left untouched.
            if (info != null) {
                System.out.println("get list of headpicture is success, and the result is :" + response.getResult());
                NiuxinHeadPictureListInfo headPictureListInfo = (NiuxinHeadPictureListInfo) info;
                if (headPictureListInfo.data!= null) {
                    // Each page is appended to headPictures, so all pages received are kept
                    // when the final page is handled.
                    headPictures.addAll(headPictureListInfo.data);
                }
                // Example: with 650 pictures, pages 0 and 1 hold 300 each and trigger further
                // requests, and page 2 holds 50 and ends the load. With exactly 600, a third
                // request is needed and its short or empty page ends it.
                if (headPictureListInfo.data != null && headPictureListInfo.data.size() == pageSize) {
                    pageIndex ++;
                    ContactNetwork.getInstance().getHeadPictureList(pageIndex, pageSize, headPictureResultListener);
                } else {
                    // Data is published only when the final response has status 0; otherwise
                    // headPictureList keeps its previous contents.
                    if (info.status.code == 0) {
                        // The list is rebuilt, but pictureUrls is only added to, so entries for
                        // contacts missing from this load remain in the map.
                        headPictureList.clear();
                        for (HeadPictureInfo headPicture : headPictures) {
                            headPicture.versionIncreament();
                            headPictureList.add(headPicture);
                            putContactPictureUrl(headPicture.contactId, headPicture.url);
                        }
                        // Order: event, finished flag, broadcast, then the registered callbacks.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new LoadHeadPicEvent());
                        AppContactManager.getInstance().isFinishLoad= true;
                        Utils.getApp().sendBroadcast(new Intent("com.taltanix.ADDRESS_BOOK_LOAD_FINISH"));
                        Iterator<HeadPictureCallback> iterator = listeners.iterator();

                        while (iterator.hasNext()) {
                            HeadPictureCallback listener = iterator.next();
                            listener.onHeadPicturesReady(headPictureList);
                        }
                    }

                }
            } else {
                logger.info(" info is null,getHeadPictureDataList fail  ----3");
            }
        }
    };

    /**
     * 获取组织头像的结果
     */
    private OnRequestResultListener innerListResultListener = new OnRequestResultListener() {
        @Override
        public void onResult(Response<String> response, NiuxinResultInfo info) {
            if (info != null) {
                System.out.println("get the list of innerpicture is success, and the result is : " + response.getRequest());
                NiuxinHeadPictureListInfo headPictureListInfo = (NiuxinHeadPictureListInfo) info;
                if (headPictureListInfo.data!= null) {
                    // Unlike the main loader, each page replaces innerPictureData instead of
                    // appending, so only the last non-null page reaches innerPictureList.
                    innerPictureData = headPictureListInfo.data;
                }
                if (headPictureListInfo.data != null && headPictureListInfo.data.size() == pageSize) {
                    pageIndex ++;
                    // Requests the same head picture list endpoint, routed to this listener, and
                    // advances the shared pageIndex.
                    ContactNetwork.getInstance().getHeadPictureList(pageIndex, pageSize, innerListResultListener);
                } else {
                    if (info.status.code == 0) {
                        innerPictureList.clear();
                        innerPictureList.addAll(innerPictureData);

                        Iterator<HeadPictureCallback> iterator = listeners.iterator();

                        while (iterator.hasNext()) {
                            HeadPictureCallback listener = iterator.next();
                            listener.onHeadPicturesReady(innerPictureData);
                        }
                    }

                }
            }
        }
    };

    /**
     * 获取最新头像的结果
     */
    private OnRequestResultListener recentListResultListener =  new OnRequestResultListener() {
        @Override
        public void onResult(Response<String> response, NiuxinResultInfo info) {
            if (info != null) {
                System.out.println("get list of recentpicture is success, and the result of this is :" + response.getRequest());
                NiuxinHeadPictureListInfo headPictureListInfo = (NiuxinHeadPictureListInfo) info;
                if (headPictureListInfo.data!= null) {
                    // A null page keeps the previous recentPictureData.
                    recentPictureData = headPictureListInfo.data;
                }
                // There is no paging here: the single response is published directly when its
                // status is 0.
                if (info.status.code == 0) {
                        recentPictureList.clear();
                        recentPictureList.addAll(recentPictureData);

                        Iterator<HeadPictureCallback> iterator = listeners.iterator();

                        while (iterator.hasNext()) {
                            HeadPictureCallback listener = iterator.next();
                            listener.onHeadPicturesReady(recentPictureList);
                        }

                }
            }
        }

    };





    /**
     * A null or empty url is stored as "", so the contact still has a key in the map.
     */
    public void putContactPictureUrl(String contactId, String url) {

        if (!TextUtils.isEmpty(url) ) {
            this.pictureUrls.put(contactId, url);
        } else {
            this.pictureUrls.put(contactId, "");
        }
    }

    public String getHeadPictureUrl(String id) {
        if (TextUtils.isEmpty(id)) {
            Log.i("tag","id="+id);
            return "";
        }
        // Base URL of the AS server as configured in NetManager.
        String serverUrl = NetManager.getInstance().getHttpServerUrl(EnumServer.AS.valueOf());
        String picUrl = this.pictureUrls.get(id);

        if (TextUtils.isEmpty(picUrl)) {
            return "";
        } else {
            // Exactly one slash is placed between base and path: "img/a.png" gets "/" prepended,
            // while "/img/a.png" is appended as is.
            return serverUrl + (picUrl.startsWith("/") ? "" : "/") + picUrl;
        }
    }


    /**
     * Linear scan of headPictureList that returns the first record whose contact id matches; null
     * for a null id, an empty list or no match.
     */
    public HeadPictureInfo getHeadPictureInfo(String id) {

        List<HeadPictureInfo> headPictures = this.getHeadPictures();

        if (id != null && headPictures.size() > 0) {
            for (HeadPictureInfo headPicture : headPictures) {
                if (id.equals(headPicture.getContactId())) {
                    return headPicture;
                }
            }
        }

        return null;
    }
}
