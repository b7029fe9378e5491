/*
 * Shows one contact's name, avatar and phone numbers, and offers in-app chat, SMS, carrier
 * dialing, in-app audio and video calls, and saving the contact to the device address book.
 * onCreate loads the contact from Api.getApiContacts(), or from the device contacts after a
 * permission grant when the LOCAL extra is true. It then binds the number list and routes the
 * action buttons to onClick. Each call path builds a number picker whose listener maps the clicked
 * position back into contactInfo's phone list or into dialPhoneNumbers. A connectivity receiver,
 * registered in onCreate and unregistered in onDestroy, re-evaluates the in-app call button on
 * every network change.
 */
package com.taltanix.contact.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.OperationApplicationException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.base.permission.PermissionCallback;
import com.taltanix.base.permission.PermissionsUtil;
import com.taltanix.base.utils.Constans;
import com.taltanix.base.utils.DrawableHelper;
import com.taltanix.base.utils.ToastUtils;
import com.taltanix.base.utils.Utility;
import com.taltanix.contact.ui.adapter.PhoneNumberAdapter;
import com.taltanix.mpublic.base.BaseToolbarActivity;
import com.taltanix.mpublic.bean.gphone.event.GPhoneMediaType;
import com.taltanix.mpublic.router.Router;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.sdk.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Route(path = "/contacts/activity/detail")
public class ContactDetailActivity extends BaseToolbarActivity implements View.OnClickListener {
    private ImageView portraitImage;
    private TextView linphoneButton;
    private ListView phoneListView;
    private AlertDialog existDialog;
    private PhoneNumberAdapter phoneNumberAdapter;
    String headPicPath;
    /**
     * Result of matching this contact against device contacts, read by the keys "isExist" and
     * "rawContactId"; its size decides between inserting a new contact and offering to update an
     * existing one.
     */
    private Map<String, Integer> contactMatches;
    private NetworkChangeReceiver networkReceiver;
    private IntentFilter intentFilter;
    private String contactId;
    private ContactInfo contactInfo;
    /**
     * Numbers longer than six characters, rebuilt on each callPhoneNumber call; callNumberListener
     * indexes into this filtered list, so it must be filled before that picker is shown.
     */
    ArrayList<String> dialPhoneNumbers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_detail);
        setTextRight(R.string.contact_detail);
        // The launching intent must carry extras; contactId keys every later lookup, avatar load
        // and chat or portrait launch.
        contactId = getIntent().getExtras().getString("contactId");
        portraitImage = findViewById(R.id.img_portrait_detail);
        portraitImage.setOnClickListener(portraitClickListener);
        boolean isLocal = getIntent().getExtras().getBoolean("LOCAL", false);
        if (isLocal) {
            // An empty placeholder with an empty number list lets the rest of onCreate bind views
            // before the permission callback supplies the real contact.
            contactInfo = new ContactInfo();
            contactInfo.setPhoneNumbers(new ArrayList<>());
            PermissionsUtil.requestContactsPermission(new PermissionCallback() {
                @Override
                public void permissionGranted(String[] permissionName) {
                    contactInfo = findLocalContact(contactId);
                    if (phoneListView != null) {
                        ((TextView) findViewById(R.id.tv_user)).setText(contactInfo.displayName == null ? "" : contactInfo.displayName);
                        phoneNumberAdapter.setPhoneNumbers(contactInfo.getPhoneNumbers());
                        phoneListView.setAdapter(phoneNumberAdapter);
                        Utility.setListViewHeightBasedOnChildren(phoneListView);
                        findViewById(R.id.fame_phone).setEnabled(contactInfo.getPhoneNumbers() != null && contactInfo.getPhoneNumbers().size() > 0);
                    }
                }

                @Override
                public void permissionDenied(String[] permissionName) {
                    ToastUtils.showLong(R.string.contact_fail_for_permission_local_contact_denied);
                    // Without contacts permission a local contact cannot be read, so the screen
                    // closes.
                    finish();
                }
            });
        } else {
            contactInfo = Api.getApiContacts().getContactById(contactId);
        }
        ((TextView) findViewById(R.id.tv_user)).setText(contactInfo.displayName == null ? "" : contactInfo.displayName);
        phoneListView = findViewById(R.id.phone_list);
        phoneNumberAdapter = new PhoneNumberAdapter(ContactDetailActivity.this);
        phoneNumberAdapter.setPhoneNumbers(contactInfo.getPhoneNumbers());
        phoneListView.setAdapter(phoneNumberAdapter);
        phoneListView.setOnItemClickListener(itemClickListener);
        // Called again after every adapter change so the list height matches its rows.
        Utility.setListViewHeightBasedOnChildren(phoneListView);


        findViewById(R.id.fame_sms).setOnClickListener(this);
        findViewById(R.id.fame_phone).setOnClickListener(this);
        findViewById(R.id.fame_call).setOnClickListener(this);
        findViewById(R.id.save_to_local).setOnClickListener(this);
        // With no numbers there is nothing to dial or save, so both buttons start disabled.
        if (contactInfo.getPhoneNumbers() == null || contactInfo.getPhoneNumbers().size() == 0) {
            findViewById(R.id.fame_phone).setEnabled(false);
            findViewById(R.id.save_to_local).setEnabled(false);
        }
        linphoneButton = findViewById(R.id.fame_linphone);
        linphoneButton.setOnClickListener(this);
        // This is only the initial state; NetworkChangeReceiver updates the button on later
        // connectivity changes.
        if (Api.getApiPhone() != null) {
            linphoneButton.setEnabled(Api.getApiPhone().isGPhoneRegister());
        } else {
            linphoneButton.setEnabled(false);
        }
        // A contact read from the device book hides in-app messaging and saving, and shows the
        // local-contact view instead.
        if (isLocal) {
            findViewById(R.id.fame_msg).setVisibility(View.GONE);
            findViewById(R.id.save_to_local).setVisibility(View.GONE);
            findViewById(R.id.contact_detail_local).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.fame_msg).setOnClickListener(this);
            findViewById(R.id.contact_detail_local).setVisibility(View.GONE);
        }
        // Registration here is paired with unregisterReceiver in onDestroy.
        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkChangeReceiver();
        registerReceiver(networkReceiver, intentFilter);
    }

    /**
     * Scans every device contact returned by getLocalContacts(this, false) and compares ids with
     * equals. It returns the first match, or a fresh empty ContactInfo when nothing matches, so
     * callers never get null from here.
     */
    private ContactInfo findLocalContact(String contactId) {
        List<ContactInfo> contactInfoList = Api.getApiContacts().getLocalContacts(this, false);
        for (ContactInfo contactInfo1 : contactInfoList) {
            if (contactInfo1.id.equals(contactId)) {
                return contactInfo1;
            }
        }
        return new ContactInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The admin contact gets a fixed drawable; any other contact loads its avatar by contactId
        // with a default placeholder. Because this runs on every resume, the avatar is reloaded
        // whenever the screen returns to the foreground.
        if (Api.getApiContacts().getAdminId().equals(contactInfo.id)) {
            portraitImage.setBackgroundResource(R.drawable.head_bg1);
        } else {
            headPicPath = Constans.cacheHeadPictureDir + contactId + ".jpg";
            DrawableHelper.loadAvatarImage(portraitImage, Api.getApiContacts().getHeadPicUrl(contactId), 0L, R.drawable.head_picture_default);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.back) {
            finish();
        } else if (viewId == R.id.fame_msg) {
            Router.startChatActivity(contactId, 1);
        } else if (viewId == R.id.fame_sms) {
            // Only numbers longer than ten characters are offered, and a single null number aborts
            // the whole picker with a toast. For example, numbers of length 11 and 5 give a picker
            // that holds only the 11-character one.
            List<String> listNumber = new ArrayList<String>();
            for (ContactInfo.PhoneNumberInfo numberInfo : contactInfo.getPhoneNumbers()) {
                if (numberInfo.getNumber() == null) {
                    ToastUtils.showRes(R.string.not_found_phone_num);
                    return;
                }
                if (numberInfo.getNumber().length() > 10) {
                    listNumber.add(numberInfo.getNumber());
                }
            }
            if (listNumber.size() == 0) {
                ToastUtils.showRes(R.string.not_found_phone_num);
                return;
            }
            String[] items = listNumber.toArray(new String[listNumber.size()]);
            // The listener receives the filtered array, so the dialog position indexes that array
            // rather than contactInfo's full list.
            new AlertDialog.Builder(this).setTitle("选择号码").setItems(items, new SmsNumberClickListener(items, contactInfo.displayName)).show();
        } else if (viewId == R.id.fame_call) {
            showCallDialog();
        } else if (viewId == R.id.fame_phone) {
            callPhoneNumber();
        } else if (viewId == R.id.fame_linphone) {
            showVideoCallDialog();
        } else if (viewId == R.id.save_to_local) {
            PermissionsUtil.requestContactsPermission(new PermissionCallback() {
                @Override
                public void permissionGranted(String[] permissionName) {
                    // A match result with exactly one entry leads to inserting a new contact in
                    // the background; any other size shows the exist dialog, which reads the
                    // isExist and rawContactId entries.
                    contactMatches = Api.getApiContacts().getPhoneContactByName(ContactDetailActivity.this, contactInfo);
                    if (contactMatches.size() == 1) {
                        new InsertContactTask().execute(contactInfo);
                    } else {
                        showExistDialog();
                    }
                }

                @Override
                public void permissionDenied(String[] permissionName) {
                    ToastUtils.showLong(R.string.contact_write_fail_for_permission_local_contact_denied);
                }
            });
        }
    }

    // 短信页面点击监听器
    private class SmsNumberClickListener implements DialogInterface.OnClickListener {
        /**
         * The same array that the dialog displays, so which always indexes a shown number.
         */
        private String[] numbers;
        private String displayName;

        public SmsNumberClickListener(String[] numbers, String displayName) {
            this.numbers = numbers;
            this.displayName = displayName;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            Router.startSmsActivity(numbers[which], displayName);
        }
    }

    /**
     * Built once and cached in existDialog, so the message reflects contactMatches as they were on
     * first use. isExist 1 selects the partial-duplicate text, 0 selects the no-duplicate text,
     * and any other value leaves the message empty. contactMatches must contain isExist, or
     * unboxing the null throws.
     */
    private AlertDialog getExistDialog() {
        if (existDialog == null) {
            AlertDialog.Builder ad = new AlertDialog.Builder(this);
            ad.setTitle("联系人已存在");
            String resources = "";
            if (contactMatches.get("isExist") == 0) {
                resources = "本地通讯录中联系人已存在，无重复号码，是否保存？";
            }
            ad.setMessage(contactMatches.get("isExist") == 1 ? "本地通讯录中联系人已存在，有部分重复号码，是否保存？" : resources);
            ad.setPositiveButton("保存到已有联系人", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    arg0.dismiss();
                    // The update runs on an AsyncTask background thread, using the activity's
                    // contactInfo and the rawContactId read at click time. Remote and batch
                    // failures are caught, toasted and logged, and the result is "0" in every
                    // case.
                    new AsyncTask<ContactInfo, Void, String>() {
                        @Override
                        protected String doInBackground(ContactInfo... arg0) {
                            return updateLocalContact(arg0);
                        }

                        @Override
                        protected void onPostExecute(String result) {
                            handleResult(result);
                        }

                        protected String updateLocalContact(ContactInfo... contactInfos) {
                            try {
                                Api.getApiContacts().updateContact(ContactDetailActivity.this, contactInfo, contactMatches.get("rawContactId"));
                                ToastUtils.showRes(R.string.main_personal_info_modify_sucess);
                            } catch (RemoteException e1) {
                                ToastUtils.show("连接通讯录失败");
                                Log.i(ContactDetailActivity.class.getCanonicalName(), "连接通讯录失败" + e1);
                            } catch (OperationApplicationException e1) {
                                ToastUtils.showRes(R.string.main_personal_info_modify_fail);
                                Log.i(ContactDetailActivity.class.getCanonicalName(), "保存通讯录到本地失败" + e1);
                            }
                            return "0";
                        }

                        protected void handleResult(String result) {
                            if ("0".equals(result)) {
                            }
                        }
                    }.execute(contactInfo);
                }
            });
            // Cancel only dismisses; the cached dialog can be shown again later.
            ad.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    arg0.dismiss();
                }
            });
            existDialog = ad.create();
        }

        return existDialog;
    }

    private void showExistDialog() {
        AlertDialog dialog = getExistDialog();
        dialog.show();
    }

    /**
     * Offers every number unfiltered, in list order, so audioCallListener can index contactInfo's
     * list directly; an empty list shows a toast instead.
     */
    private void showCallDialog() {
        int length = contactInfo.getPhoneNumbers().size();
        String[] items = new String[length];
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                items[i] = contactInfo.getPhoneNumbers().get(i).getNumber();
            }
            new AlertDialog.Builder(this).setTitle("选择号码").setItems(items, audioCallListener).show();
        } else {
            ToastUtils.showRes(R.string.not_found_phone_num);
        }
    }

    /**
     * Same as showCallDialog, but the choice goes to videoCallListener for an audio-and-video
     * call.
     */
    private void showVideoCallDialog() {
        int length = contactInfo.getPhoneNumbers().size();
        String[] items = new String[length];
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                items[i] = contactInfo.getPhoneNumbers().get(i).getNumber();
            }
            new AlertDialog.Builder(this).setTitle("选择号码").setItems(items, videoCallListener).show();
        } else {
            ToastUtils.showRes(R.string.not_found_phone_num);
        }
    }

    /**
     * Guards every in-app call, showing a toast when no phone API implementation is present.
     */
    private boolean isPhoneAvailable() {
        if (null != Api.getApiPhone()) {
            return true;
        }
        ToastUtils.show("电话接口无实现");
        return false;
    }

    /**
     * Opens PortraitDetailActivity for the same contactId.
     */
    private View.OnClickListener portraitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(ContactDetailActivity.this, PortraitDetailActivity.class);
            intent.putExtra("contactId", contactId);
            ContactDetailActivity.this.startActivity(intent);
        }
    };

    private DialogInterface.OnClickListener videoCallListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // which maps straight into contactInfo's phone list because showVideoCallDialog built
            // the items unfiltered and in the same order.
            String phoneNumber = contactInfo.getPhoneNumbers().get(which).getNumber();
            if (isPhoneAvailable()) {
                Api.getApiPhone().makeCall(Utils.getApp(), phoneNumber, GPhoneMediaType.AudioVideo);
            }
        }
    };

    private DialogInterface.OnClickListener audioCallListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // Same position mapping as the video listener, but the call is placed with audio only.
            String phoneNumber = contactInfo.getPhoneNumbers().get(which).getNumber();
            if (isPhoneAvailable()) {
                Api.getApiPhone().makeCall(Utils.getApp(), phoneNumber, GPhoneMediaType.Audio);
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (isPhoneAvailable()) {
                // The adapter was given this same phone list, so the row position is a valid index
                // into it; a tap places an in-app audio call without opening a picker.
                Api.getApiPhone().makeCall(Utils.getApp(), contactInfo.getPhoneNumbers().get(position).number, GPhoneMediaType.Audio);
            }
        }
    };

    private DialogInterface.OnClickListener callNumberListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            PermissionsUtil.requestCallPermissions(new PermissionCallback() {
                @Override
                public void permissionGranted(String[] permissionName) {
                    // which indexes the filtered dialPhoneNumbers, not contactInfo's list;
                    // ACTION_CALL dials directly and only after the call permission is granted.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + dialPhoneNumbers.get(which)));
                    startActivity(intent);
                }

                @Override
                public void permissionDenied(String[] permissionName) {
                    ToastUtils.showLong(R.string.contact_permission_require_phone_state);
                }
            });
        }
    };

    /**
     * Keeps numbers longer than six characters, and any null number aborts with a toast. For
     * example, "12345" plus one 11-character number leaves a single entry, which is dialed without
     * a picker; two qualifying numbers open a picker; none shows a toast.
     */
    private void callPhoneNumber() {
        dialPhoneNumbers = new ArrayList<String>();
        int length = contactInfo.getPhoneNumbers().size();
        String[] items = new String[length];
        for (int i = 0; i < length; i++) {
            items[i] = contactInfo.getPhoneNumbers().get(i).getNumber();
            if (items[i] == null) {
                ToastUtils.showRes(R.string.not_found_phone_num);
                return;
            }
            if (items[i].length() > 6) {
                dialPhoneNumbers.add(items[i]);
            }
        }
        if (dialPhoneNumbers.size() > 1) {
            new AlertDialog.Builder(ContactDetailActivity.this).setTitle("选择号码").setItems(dialPhoneNumbers.toArray(new String[dialPhoneNumbers.size()]), callNumberListener).show();
        } else if (dialPhoneNumbers.size() < 1) {
            ToastUtils.show("没有合适的号码");
        } else {
            PermissionsUtil.requestCallPermissions(new PermissionCallback() {
                @Override
                public void permissionGranted(String[] permissionName) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + dialPhoneNumbers.get(0)));
                    startActivity(intent);
                }

                @Override
                public void permissionDenied(String[] permissionName) {
                    ToastUtils.showLong(R.string.contact_permission_require_phone_state);
                }
            });
        }

    }

    // 添加联系人异步任务
    private class InsertContactTask extends AsyncTask<ContactInfo, Void, String> {
        /**
         * Runs on a background thread and passes the activity's contactInfo, not the task
         * argument, to insertContact.
         */
        @Override
        protected String doInBackground(ContactInfo... list) {
            return insertLocalContact(list);
        }

        @Override
        protected void onPostExecute(String result) {
            handleResult(result);
        }

        /**
         * Remote and batch failures are caught, toasted and logged, and "0" is returned whether or
         * not the insert succeeded.
         */
        protected String insertLocalContact(ContactInfo... contactInfos) {
            try {
                Api.getApiContacts().insertContact(ContactDetailActivity.this, contactInfo);
                ToastUtils.showRes(R.string.main_personal_info_modify_sucess);
            } catch (RemoteException e) {
                ToastUtils.show("连接通讯录失败");
                Log.i(ContactDetailActivity.class.getCanonicalName(), "连接通讯录失败" + e);
            } catch (OperationApplicationException e) {
                ToastUtils.showRes(R.string.main_personal_info_modify_fail);
                Log.i(ContactDetailActivity.class.getCanonicalName(), "保存通讯录到本地失败" + e);
            }
            return "0";
        }

        protected void handleResult(String result) {
            if ("0".equals(result)) {
            }
        }
    }

    /**
     * On each connectivity broadcast, enables the in-app call button only when an active network
     * is available and the phone API reports registration; otherwise the button is disabled.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                if (Api.getApiPhone() != null) {
                    linphoneButton.setEnabled(Api.getApiPhone().isGPhoneRegister());
                } else {
                    linphoneButton.setEnabled(false);
                }
            } else {
                linphoneButton.setEnabled(false);
            }
        }
    }

    /**
     * Unregisters the receiver that onCreate registered, so broadcasts stop reaching a finished
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkReceiver);
    }

}
