/*
 * Lists the device's local contacts with a search box and pull-to-refresh, but only while the
 * IS_USE_LOCAL_ADDRESS setting is "true"; otherwise the list stays empty. Typing filters the
 * contacts on a single-thread executor and hands the result back to the UI thread through
 * showContacts. Passing null to showContacts means "all local contacts". Tapping a row opens
 * ContactDetailActivity for that contact.
 */
package com.taltanix.contact.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.base.setting.SettingManager;
import com.taltanix.base.utils.CommonUtils;
import com.taltanix.base.utils.ToastUtils;
import com.taltanix.base.widget.indexable.PullToRefreshIndexListView;
import com.taltanix.contact.ui.adapter.ContactListAdapter2;
import com.taltanix.mpublic.base.BaseToolbarActivity;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.sdk.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocalContactActivity extends BaseToolbarActivity implements View.OnClickListener {
    private static final Logger log = LoggerFactory.getLogger(LocalContactActivity.class);
    private PullToRefreshIndexListView contactListView;
    private ContactListAdapter2 contactAdapter;
    private List<ContactInfo> localContacts;
    private List<ContactInfo> displayedContacts = new ArrayList<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private AutoCompleteTextView searchInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_contact);
        setTextRight(R.string.local_contact);
        loadLocalContacts(false);
        initViews();
    }

    private PullToRefreshIndexListView.OnRefreshListener refreshListener = new PullToRefreshIndexListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Reloads synchronously on the main thread with forceReload set, then applies the
            // current search again so the visible rows come from the new data.
            contactListView.setEnabled(false);
            loadLocalContacts(true);

            String condition = searchInput.getText().toString();
            if (TextUtils.isEmpty(condition)) {
                showContacts(null);
            } else {
                showContacts(filterContacts(condition, localContacts));
            }

            contactListView.onRefreshCompleteHeader();
            contactListView.setEnabled(true);
        }
    };

    /**
     * Boolean.parseBoolean is true only for "true" in any case, so a missing or other value
     * disables local contacts. Any exception from the setting or the load also leaves an empty
     * list, so later filtering and display never see null.
     */
    public void loadLocalContacts(boolean forceReload) {
        // 判断本地通讯录 是否开启
        try {
            String isUseLocalAddress = SettingManager.getInstance().getValue(SettingManager.SettingKey.IS_USE_LOCAL_ADDRESS);
            if (Boolean.parseBoolean(isUseLocalAddress)) {
                localContacts = Api.getApiContacts().getLocalContacts(LocalContactActivity.this, forceReload);
            } else {
                log.info("AS Forbid use localContact");
                ToastUtils.show("已禁用读取本地通讯录");
                localContacts = Collections.emptyList();
            }
        } catch (Exception exception) {
            log.error("try to get local contacts throw an exception", exception);
            localContacts = Collections.emptyList();
        }
    }

    public void initViews() {
        contactListView = findViewById(R.id.lv_local_contact);
        contactListView.setFastScrollEnabled(true);
        contactListView.setFastScrollAlwaysVisible(true);
        contactListView.setOnItemClickListener(itemClickListener);
        contactListView.setOnRefreshListenerHead(refreshListener);
        contactListView.setAdapter(contactAdapter);
        contactAdapter = new ContactListAdapter2(this, R.layout.contact_item_view);
        contactListView.setAdapter(contactAdapter);

        searchInput = findViewById(R.id.etSearchCondition);
        searchInput.addTextChangedListener(searchWatcher);

        showContacts(null);
    }

    /**
     * null shows every local contact, while an empty list shows no rows. filterContacts returns
     * null for an empty condition, so clearing the search box brings the full list back.
     */
    private void showContacts(List<ContactInfo> contacts) {
        displayedContacts.clear();
        if (contacts == null){
            displayedContacts.addAll(localContacts);
        }else{
            displayedContacts.addAll(contacts);
        }
        contactAdapter.sortContacts(displayedContacts,null);
        contactAdapter.notifyDataSetChanged();
    }


    private int textChangeCount = 0;

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            textChangeCount++;
            // The text is read here on the main thread, when the key was pressed; the single
            // worker runs the tasks in order, so the last one shows the latest text.
            final String searchCondition = searchInput.getText().toString().trim();
            // 在后台线程过滤，结果回到主线程显示
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Runs on the worker thread and only reads localContacts. The display list
                    // itself is changed later on the UI thread.
                    final List<ContactInfo> searchResult = filterContacts(searchCondition, localContacts);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showContacts(searchResult);
                        }
                    });


                }
            };
            executor.execute(runnable);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * A condition that CommonUtils.isInteger accepts is matched as a substring of each phone
     * number, so "138" matches "13800001111", and the inner break adds the contact only once. Any
     * other condition matches the display name case-sensitively, and the name, short pinyin or
     * full pinyin case-insensitively, so "zs" matches a short pinyin of "ZS". An empty condition
     * returns null, not an empty list.
     */
    public List<ContactInfo> filterContacts(String content, List<ContactInfo> contacts) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        List<ContactInfo> searchResult = new ArrayList<>();
        for (ContactInfo contact : contacts) {
            if (CommonUtils.isInteger(content)) {
                for (ContactInfo.PhoneNumberInfo contactPhoneNumberInfo : contact.getPhoneNumbers()) {
                    if (contactPhoneNumberInfo.number.contains(content)) {
                        searchResult.add(contact);
                        break;
                    }
                }
            } else {
                if (contact.getDisplayName().contains(content)
                        || contact.getName().toUpperCase().contains(content.toUpperCase())
                        || contact.getShortPinyin().toUpperCase().contains(content.toUpperCase())
                        || contact.getAllPinyin().toUpperCase().contains(content.toUpperCase())) {
                    searchResult.add(contact);
                }
            }
        }
        return searchResult;
    }




    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(LocalContactActivity.this, ContactDetailActivity.class);
            // As in the group list, row positions are one ahead of the adapter's indexes.
            final ContactInfo contact = contactAdapter.getContact(position - 1);
            intent.putExtra("contactId", contact.id);
            intent.putExtra("LOCAL", contact.isLocalContact);
            startActivity(intent);
        }
    };

    /**
     * Only the back view finishes the screen; other ids are ignored.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.back) {

            finish();
        }
    }
}
