/*
 * Shows one contact's portrait at full size. The contact id comes from the launching intent, a
 * loading dialog appears, and the locally stored avatar URL is drawn at once. A server request for
 * the current head picture then runs. Its listener writes into headPictureInfo, so
 * requestHeadPicture must create that object before sending the request. If the server path
 * differs from the stored URL, the listener saves the new URL and redraws the image. Every outcome
 * of the listener dismisses the loading dialog.
 */
package com.taltanix.contact.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.taltanix.base.net.base.OnRequestResultListener;
import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.base.utils.Constans;
import com.taltanix.base.utils.DrawableHelper;
import com.taltanix.base.utils.LoadingDialog;
import com.taltanix.mpublic.base.BaseActivity;
import com.taltanix.mpublic.net.ContactNetwork;
import com.taltanix.mpublic.net.bean.HeadPictureInfo;
import com.taltanix.mpublic.net.bean.NiuxinImageInfo;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.sdk.R;
import com.koushikdutta.ion.Response;

public class PortraitDetailActivity extends BaseActivity {
    String contactId;
    private Dialog loadingDialog;
    private ImageView portraitView;
    private HeadPictureInfo headPictureInfo;
    private HeadPictureInfo existingHeadPictureInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portrait_detail);
        loadPortrait();
    }

    private void loadPortrait() {
        contactId = getIntent().getStringExtra("contactId");
        findViewById(R.id.back).setOnClickListener(this::onBackClick);
        portraitView = (ImageView) findViewById(R.id.portrait_detail);
        // The dialog handle is kept in a field so that every branch of headPictureListener can
        // dismiss it when the request finishes.
        loadingDialog = LoadingDialog.show(this, "加载中...");
        existingHeadPictureInfo = Api.getApiContacts().getHeadPictureInfo(contactId);
        String avatarPath = Constans.headPictureDir;
        // The stored URL for the contact is shown straight away, with head_picture_big as the
        // fallback drawable, while the request below checks for a newer picture.
        if (existingHeadPictureInfo != null) {
            DrawableHelper.loadAvatarImage(portraitView, Api.getApiContacts().getHeadPicUrl(contactId), 0L, R.drawable.head_picture_big);
        } else {
            DrawableHelper.loadAvatarImage(portraitView, Api.getApiContacts().getHeadPicUrl(contactId), 0L, R.drawable.head_picture_big);
        }
        requestHeadPicture(contactId);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void requestHeadPicture(String contactId) {
        // A fresh object is made for each request because the listener fills its contactId and url
        // from the response.
        headPictureInfo = new HeadPictureInfo();
        ContactNetwork.getInstance().getHeadPicture(contactId, headPictureListener);
    }

    /**
     * Only a non-null result with status code 0 and a data block is acted on. An empty or null
     * server url resets the view to the default drawable.
     */
    private OnRequestResultListener headPictureListener = new OnRequestResultListener() {
        @Override
        public void onResult(Response<String> response, NiuxinResultInfo resultInfo) {
            if (resultInfo != null) {
                System.out.println("get the info of headpicture by contactId is success! :" + response.getResult());
                NiuxinImageInfo imageInfo = (NiuxinImageInfo) resultInfo;
                if (imageInfo.status.code == 0) {
                    if (imageInfo.data != null) {
                        headPictureInfo.setContactId(imageInfo.data.contactId);
                        headPictureInfo.setUrl(imageInfo.data.url);
                        if (headPictureInfo.getUrl() != null && !"".equals(headPictureInfo.getUrl())) {
                            String url = Api.getApiContacts().getHeadPicUrl(headPictureInfo.getContactId());
                            // The stored full URL is compared by suffix with the server path. For
                            // example, a stored URL ending in "/avatars/p1.jpg" and a server path
                            // "/avatars/p1.jpg" cause no reload. A server path "/avatars/p2.jpg"
                            // stores the new path and redraws from the rebuilt URL. No stored URL
                            // also counts as a change.
                            if (url == null || !url.endsWith(headPictureInfo.getUrl())) {
                                //Picture update had happened.So reload to Cache and set view.
                                Api.getApiContacts().setHeadPictureUrl(headPictureInfo.getContactId(), headPictureInfo.getUrl());
                                DrawableHelper.loadAvatarImage(portraitView, Api.getApiContacts().getHeadPicUrl(headPictureInfo.getContactId()), 0L, R.drawable.head_picture_big);
                            }
                            LoadingDialog.dismiss(loadingDialog);
                        } else {
                            portraitView.setImageResource(R.drawable.head_picture_big);
                            LoadingDialog.dismiss(loadingDialog);
                        }
                    } else {
                        LoadingDialog.dismiss(loadingDialog);
                    }
                } else {
                    LoadingDialog.dismiss(loadingDialog);
                }
            } else {
                LoadingDialog.dismiss(loadingDialog);
            }
        }
    };
}
