/*
 * Lets the user pick contact phone numbers from an expandable contact list, with a search box that
 * filters by number prefix or by name and pinyin, and a horizontal strip showing the numbers
 * chosen so far. The starting selection arrives in the "CHOSEN_CONTACT_PHONE_NUMBERS" extra and
 * seeds memberView's number map. Each change of selection re-reads that map into chosenContacts
 * and rebuilds selectedInfos for the strip's adapter. Searches run on a worker thread and a
 * sequence counter drops stale results. The next menu item returns the final selection under the
 * same extra key.
 */
package com.taltanix.contact.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.base.net.bean.PhoneNumType;
import com.taltanix.base.utils.CommonUtils;
import com.taltanix.base.utils.HorizontalListView;
import com.taltanix.base.utils.UiUtils;
import com.taltanix.contact.ui.widget.ChoosePhoneNumMemberView;
import com.taltanix.contact.ui.widget.HorizontalContactAdapter;
import com.taltanix.mpublic.base.BaseToolbarActivity;
import com.taltanix.mpublic.bean.GroupOrContaceInfo;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.mpublic.widget.ChooseContactNumberView;
import com.taltanix.sdk.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChooseContactPhoneNumActivity extends BaseToolbarActivity {

    /**
     * Static, so shared by every instance; each applySearch call bumps it, and only the call
     * holding the latest value may apply its result.
     */
    private static int searchSeq = 0;
    private EditText searchEditText;
    private ChoosePhoneNumMemberView memberView;
    private HorizontalListView chosenContactList; //显示已选择的联系人
    private HorizontalContactAdapter chosenAdapter;

    private List<ContactInfo> appContacts = new ArrayList<>(); //本地联系人
    private List<ContactInfo> filteredContacts = new ArrayList<>();//过滤后的本地联系人
    private List<GroupOrContaceInfo> selectedInfos = new ArrayList<>(); //选择联系人的集合

    /**
     * Keyed by phone number, so one contact with two chosen numbers appears twice;
     * refreshChosenList later replaces it with whatever map memberView reports.
     */
    private Map<String, ContactInfo> chosenContacts = new LinkedHashMap<>(); //选择联系人号码的集合
    private MenuItem nextMenuItem; //下一步

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_choose_phone_number_member_activity_layout);

        setTextRight(R.string.choose);
        memberView = (ChoosePhoneNumMemberView) findViewById(R.id.tobe_invited_contacts);
        memberView.setGroupIndicator(null);
        // Returning false hides the keyboard without consuming the touch, so the list still
        // scrolls and handles clicks.
        memberView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });
        memberView.setOnChooseListClickListener(chooseListener);
        //展开一组时收起其他组
        memberView.setOnGroupExpandedListener(groupExpandedListener);
        // Returning false keeps the list's default expand and collapse on a group click.
        memberView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return false;
            }
        });
        searchEditText = (EditText) findViewById(R.id.editText_search_choose);
        searchEditText.addTextChangedListener(searchWatcher);
        chosenContactList = (HorizontalListView) findViewById(R.id.choosen_contact_list);
        chosenAdapter = new HorizontalContactAdapter(this);
        chosenContactList.setAdapter(chosenAdapter);
        chosenContactList.setOnItemClickListener(chosenItemClickListener);
        // Must run after memberView and chosenAdapter exist, since it feeds both.
        initChosenContacts();
    }

    private void initChosenContacts() {
        // The extra must be present, because addAll is given this list directly and throws on
        // null.
        List<GroupOrContaceInfo> infos = getIntent().getParcelableArrayListExtra("CHOSEN_CONTACT_PHONE_NUMBERS");
        selectedInfos.clear();
        selectedInfos.addAll(infos);
        chosenContacts.clear();
        for (GroupOrContaceInfo info : selectedInfos) {
            // The map value is the full contact looked up by id, while the key is the chosen
            // number; two entries with the same number leave only the last.
            ContactInfo contact = Api.getApiContacts().getContactById(info.id);
            chosenContacts.put(info.phone, contact);
        }
        // memberView gets the map first because refreshChosenList reads the selection back from
        // memberView, not from this field.
        memberView.setPhoneNums(chosenContacts);

        refreshChosenList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.contact_menu_choose_member_activity, menu);
        nextMenuItem = menu.findItem(R.id.action_invite_member_next);
        // The item is passed to memberView, which calls setNextButtonVisiable on it when a chip is
        // removed.
        memberView.setNextButton(nextMenuItem);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_invite_member_next) {
            submitSelection(item);
        }

        return super.onOptionsItemSelected(item);
    }

    private void submitSelection(MenuItem item) {
        Map<String, ContactInfo> phoneNums = memberView.getPhoneNum();

        // More than 254 numbers is refused with a toast and the screen stays open; for example 255
        // numbers are rejected, 254 are returned. The item is re-enabled so the user can retry
        // after removing some.
        if (phoneNums.size() > 254) {
            UiUtils.showToast("超过单次最大邀请人数！");
            item.setEnabled(true);
            return;
        }

        ArrayList<GroupOrContaceInfo> infos = new ArrayList<>();

        // Each entry becomes a GroupOrContaceInfo with id and name from the contact, phone from
        // the key and deviceType 2, the same shape refreshChosenList builds.
        for (String key : phoneNums.keySet()) {
            GroupOrContaceInfo info = new GroupOrContaceInfo();
            ContactInfo contactInfo = phoneNums.get(key);
            info.id = contactInfo.getId();
            info.name = contactInfo.getDisplayName();
            info.phone = key;
            info.deviceType = 2;
            infos.add(info);
        }

        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("CHOSEN_CONTACT_PHONE_NUMBERS", infos);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
    //选中号码的改变
    private ChooseContactNumberView.OnChooseListClickListener chooseListener = new ChooseContactNumberView.OnChooseListClickListener() {
        @Override
        public void onChooseClick(int position) {
            refreshChosenList();
        }
    };
    //已经选择过的联系人回显
    private void refreshChosenList() {
        // Re-reads memberView's current selection so the strip matches what is checked in the
        // list.
        chosenContacts = memberView.getPhoneNum();

        List<GroupOrContaceInfo> infos = new ArrayList<>();

        for (String number : chosenContacts.keySet()) {
            ContactInfo contactInfo = chosenContacts.get(number);
            GroupOrContaceInfo info = new GroupOrContaceInfo();
            info.id = contactInfo.id;
            info.name = contactInfo.getDisplayName();
            info.phone = number;
            info.deviceType = 2;
            infos.add(info);
        }

        selectedInfos.clear();
        selectedInfos.addAll(infos);

        chosenAdapter.setItems(selectedInfos);
        chosenAdapter.notifyDataSetChanged();

        updateChosenListLayout();
        // Clearing the text fires searchWatcher, which re-runs applySearch with an empty query and
        // shows the full contact list again.
        searchEditText.setText("");
    }

    private void updateChosenListLayout() {
        // Scrolls to the last chip so the newest choice is visible; with no chips this passes -1.
        chosenContactList.setSelection(chosenAdapter.getCount() - 1);
        // The strip width is the first chip's measured width times the chip count, capped at five;
        // with 60-pixel chips, 3 chips give 180 and 8 give 300, and the extra chips scroll. Every
        // chip is assumed to be as wide as chip 0. An empty strip gets width 0 and the search icon
        // returns.
        if (chosenAdapter.getCount() == 0) {
            LayoutParams params = chosenContactList.getLayoutParams();
            params.width = 0;
            searchEditText.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.search, 0, 0, 0);
        } else {
            searchEditText.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, 0, 0);
            View v0 = chosenAdapter.getView(0, null, chosenContactList);
            v0.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            if (chosenAdapter.getCount() < 5) {
                LayoutParams params = chosenContactList.getLayoutParams();
                params.width = v0.getMeasuredWidth() * chosenAdapter.getCount();
            } else {
                LayoutParams params = chosenContactList.getLayoutParams();
                params.width = v0.getMeasuredWidth() * 5;
            }
        }
    }

    @Override
    public void onResume() {
        // A fresh list is built rather than the old one cleared, so a search thread still
        // iterating the previous list is not disturbed, and sorting never touches the list the API
        // returned.
        List<ContactInfo> contacts = Api.getApiContacts().getAppContact();
        appContacts = new ArrayList<>();//先清除，再添加
        if (contacts != null && contacts.size() > 0) {
            for (ContactInfo contact : contacts) {
                appContacts.add(contact);
            }
        }
        memberView.setFastScrollEnabled(true);
        memberView.setFastScrollAlwaysVisible(true);

        // Uses ContactInfo's natural ordering.
        Collections.sort(appContacts);
        // Re-applies the current query so the shown list reflects the reloaded contacts.
        applySearch(searchEditText.getText().toString());
        super.onResume();
    }

    private void applySearch(final String query) {
        // The sequence is checked once before posting and again on the UI thread, because another
        // search can start between the two points; only the last search's result reaches
        // memberView.
        final int seq = ++searchSeq;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ContactInfo> result;
                if (!TextUtils.isEmpty(query)) {
                    // Runs off the UI thread and builds a new list rather than filling the shown
                    // one, so the adapter never sees a list changing under it; the field is set on
                    // the UI thread.
                    result = matchContacts(query, appContacts);
                } else {
                    // An empty query shows appContacts itself rather than a copy.
                    result = appContacts;
                }
                if (seq == searchSeq) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (seq == searchSeq) {
                                // When the query is judged an integer, the listener that collapses
                                // other groups is removed, so several matched contacts can stay
                                // expanded at once.
                                if (CommonUtils.isInteger(query)) {
                                    memberView.setOnGroupExpandedListener(null);
                                } else {
                                    memberView.setOnGroupExpandedListener(groupExpandedListener);
                                }
                                filteredContacts = result;
                                memberView.setData(filteredContacts);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Swapped in and out by applySearch depending on whether the query is numeric.
     */
    ChooseContactNumberView.OnGroupExpandedListener groupExpandedListener = new ChooseContactNumberView.OnGroupExpandedListener() {
        @Override
        public void onGroupExpanded(final int groupPosition) {
            collapseOtherGroups(groupPosition);
        }
    };
    //遍历本地联系人，满足输入条件的加到搜索结果的集合
    private List<ContactInfo> matchContacts(String key, List<ContactInfo> contacts) {
        List<ContactInfo> matched = new ArrayList<>();
        boolean isPhoneNum = true;

        for (ContactInfo contact : contacts) {
            try {
                // Only a test of whether the key is numeric; the parsed value is not used, and a
                // failure sends this contact to the name branch.
                Long.parseLong(key);
                for (ContactInfo.PhoneNumberInfo info : contact.getPhoneNumbers()) {
                    if (info.number.startsWith(key)) {
                        matched.add(contact);
                    }
                    //如果是号码，联系人列表中不存在号码一致的，便新建一个联系人
                    if (isPhoneNum && info.number.equals(key)) {
                        isPhoneNum = false;
                    }
                }
            } catch (Exception e) {
                isPhoneNum = false;
                if (contact.getDisplayName().indexOf(key) >= 0
                        || contact.getAllPinyin().toUpperCase().indexOf(key.toUpperCase()) >= 0
                        || contact.getShortPinyin().toUpperCase().indexOf(key.toUpperCase()) >= 0
                        || contact.getName().toUpperCase().indexOf(key.toUpperCase()) >= 0) {
                    matched.add(contact);
                }
            }
        }

        if (isPhoneNum) {
            matched.add(0, resolveContact(key));
        }

        return matched;
    }

    /**
     * If a chosen contact owns this exact number, returns a copy of that contact holding only that
     * number and records it in chosenContacts under the number. Otherwise it returns a new contact
     * whose id, name and display name are the number itself, with one number of type OTHER and an
     * empty extension.
     */
    private ContactInfo resolveContact(String phoneNum) {
        ContactInfo contact = null;

        boolean isChosen = false;
        for (ContactInfo info : chosenContacts.values()) {
            for (ContactInfo.PhoneNumberInfo numberInfo : info.getPhoneNumbers()) {
                if (phoneNum.equals(numberInfo.getNumber())) {
                    isChosen = true;
                    contact = new ContactInfo();
                    contact.setId(info.getId());
                    contact.setName(info.getName());
                    contact.setDisplayName(info.getDisplayName());
                    contact.setExtension(info.getExtension());

                    List<ContactInfo.PhoneNumberInfo> numbers = new ArrayList<>();
                    numbers.add(numberInfo);
                    contact.setPhoneNumbers(numbers);
                    break;
                }
            }
            // The inner break leaves only the number loop, so this flag ends the contact loop too.
            if (isChosen) {
                break;
            }
        }

        if (!isChosen) {
            contact = new ContactInfo();
            contact.setId(phoneNum);
            contact.setDisplayName(phoneNum);
            contact.setExtension("");
            contact.setName(phoneNum);

            List<ContactInfo.PhoneNumberInfo> numbers = new ArrayList<>();
            ContactInfo.PhoneNumberInfo numberInfo = new ContactInfo.PhoneNumberInfo();
            numberInfo.setId(phoneNum);
            numberInfo.setNumber(phoneNum);
            numberInfo.setType(PhoneNumType.OTHER.toString());
            numbers.add(numberInfo);
            contact.setPhoneNumbers(numbers);
        } else {
            chosenContacts.put(phoneNum, contact);
        }
        return contact;
    }

    public void hideKeyboard() {
        // Does nothing when no view has focus, since there is no window token to use.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().
                    getWindowToken(), 0);
        }
    }

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the field rather than s; both hold the same text here.
            String key = searchEditText.getText().toString();
            applySearch(key);
        }
    };

    //已选择联系人的item点击
    private AdapterView.OnItemClickListener chosenItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // selectedInfos is the list given to chosenAdapter, so removing by position and
            // notifying drops the tapped chip; the number is then removed from memberView's map so
            // the list unchecks it.
            GroupOrContaceInfo info = selectedInfos.remove(position);
            chosenContacts = memberView.getPhoneNum();
            chosenContacts.remove(info.phone);
            chosenAdapter.notifyDataSetChanged();
            updateChosenListLayout();
            memberView.setNextButtonVisiable();
            memberView.notifyDataSetChange();
            // Re-running the current search rebuilds the list so the removed number shows as
            // unselected.
            String key = searchEditText.getText().toString();
            applySearch(key);
        }
    };

    /**
     * Collapses every expanded group except the given one. The result is the AND of each collapse
     * call, so it is true when there was nothing to collapse; the listener that calls this ignores
     * the value.
     */
    private boolean collapseOtherGroups(int groupPosition) {
        ExpandableListAdapter adapter = memberView.getExpandableListAdapter();
        int count = adapter.getGroupCount();
        boolean result = true;
        for (int i = 0; i < count; i++) {
            if (i != groupPosition && memberView.isGroupExpanded(i)) {
                result &= memberView.collapseGroup(i);
            }
        }
        return result;
    }
}
