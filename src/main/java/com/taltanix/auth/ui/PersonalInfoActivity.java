package com.taltanix.auth.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.taltanix.auth.feature.phonenumber.PhoneNumberCache;
import com.taltanix.auth.ui.phoneinfo.PhoneNumberAdapter;
import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.mpublic.base.BaseActivity;
import com.taltanix.mpublic.bean.PhoneNumberInfoItem;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.sdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's phone numbers, each with its type. A number is edited in place, its type
 * picked from a sheet, and it is removed by opening its row and tapping the holder behind it. Any
 * change shows the save button, which keeps the numbers on the user's contact info.
 */
public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {

    private ListView phoneListView;

    private View saveButton;

    private PhoneNumberAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        phoneListView = (ListView) findViewById(R.id.personal_info_phone_list);
        saveButton = findViewById(R.id.personal_info_save);
        saveButton.setOnClickListener(v -> savePhoneNumbers());
        findViewById(R.id.back).setOnClickListener(v -> finish());
        adapter = new PhoneNumberAdapter(this);
        // getMyContactInfo must not return null here; a null number list just leaves the list
        // empty.
        List<ContactInfo.PhoneNumberInfo> phoneNumbers = Api.getApiAuth().getMyContactInfo().getPhoneNumbers();
        if (phoneNumbers != null) {
            adapter.addPhoneNumbers(phoneNumbers);
        }
        phoneListView.setAdapter(adapter);
    }

    public void showSaveButton() {
        saveButton.setVisibility(View.VISIBLE);
    }

    /**
     * The holder of an opened row removes that row's number.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.holder) {
            // INVALID_POSITION when the holder is no longer inside a row on screen; the tap is
            // then ignored.
            int position = phoneListView.getPositionForView(v);
            if (position != ListView.INVALID_POSITION) {
                adapter.removeItem(position);
                adapter.notifyDataSetChanged();
                showSaveButton();
            }
        }
    }

    private void savePhoneNumbers() {
        // An edit is taken into its item when the field loses focus.
        View focused = getCurrentFocus();
        if (focused != null) {
            focused.clearFocus();
        }
        List<ContactInfo.PhoneNumberInfo> phoneNumbers = new ArrayList<>();
        boolean defaultNumberKept = false;
        String defaultNumber = PhoneNumberCache.getPhoneNumber();
        // Items keep the list's order, so phoneNumbers.get(0) below is the top row.
        for (PhoneNumberInfoItem item : adapter.getItems()) {
            phoneNumbers.add(item.getPhoenNumInfo());
            // Every item needs a non-null number, or this throws NullPointerException.
            if (item.getPhoenNumInfo().getNumber().equals(defaultNumber)) {
                defaultNumberKept = true;
            }
        }
        ContactInfo myContactInfo = Api.getApiAuth().getMyContactInfo();
        // The whole phone list on the contact info is replaced, not merged.
        myContactInfo.setPhoneNumbers(phoneNumbers);
        Api.getApiAuth().refreshMyContactInfo(myContactInfo);
        // A default number that is no longer listed gives way to the first one left.
        if (!defaultNumberKept) {
            // With no numbers left, the default is saved as an empty string.
            PhoneNumberCache.savePhoneNumber(phoneNumbers.isEmpty() ? "" : phoneNumbers.get(0).getNumber());
        }
        // Leaving through the back button gives the default RESULT_CANCELED, so only a save
        // reports RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }
}
