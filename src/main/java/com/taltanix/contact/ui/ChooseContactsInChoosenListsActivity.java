/*
 * Lets the user pick contacts from the list passed in the intent and then, depending on the
 * integer operation type, create a group, add members to an existing group, or just return the
 * checked ids. Each contact is wrapped in a GroupOrContaceInfo, and its isChecked flag is the only
 * record of selection. The horizontal strip of chosen items mirrors those flags, the list view is
 * handed the same chosenItems list and reports choose clicks back, and getCheckedIds reads the
 * flags at submit time. Typing in the search box filters the same wrapped list on a background
 * thread and swaps the result into the list view. Network results arrive through two listeners,
 * and adding members closes the screen only after a later RefreshGroupsEvent.
 */
package com.taltanix.contact.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.taltanix.base.net.base.OnRequestResultListener;
import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.base.net.bean.PhoneNumType;
import com.taltanix.base.setting.SettingManager;
import com.taltanix.base.utils.HorizontalListView;
import com.taltanix.base.utils.ToastUtils;
import com.taltanix.base.utils.UiUtils;
import com.taltanix.base.widget.LoadingDialog2;
import com.taltanix.contact.ui.adapter.HorizontalContactAdapter;
import com.taltanix.contact.ui.widget.ChooseContactOrGroupListView;
import com.taltanix.mpublic.base.BaseToolbarActivity;
import com.taltanix.mpublic.bean.GroupInfoIfShow;
import com.taltanix.mpublic.bean.GroupOrContaceInfo;
import com.taltanix.mpublic.bean.contact.event.RefreshGroupsEvent;
import com.taltanix.mpublic.net.bean.NiuxinGroupInfo;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.sdk.R;
import com.koushikdutta.ion.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * select contacts or groups
 */
@Route(path = "/contacts/activity/choosen")
public class ChooseContactsInChoosenListsActivity extends BaseToolbarActivity {

    private ChooseContactOrGroupListView chooseListView;
    private EditText searchView;
    /**
     * Read from GROUP_OPERATION_KEY. On submit, 0 creates a new group, 1 adds members to groupId,
     * and any other value returns the checked ids to the caller. A value of -1 also keeps the sure
     * button visible with a zero count.
     */
    private int operationType = 0;
    private String groupId;
    /**
     * Ids from EXIST_MEMBERS_LIST that start out checked. If the extra is absent this is null and
     * nothing is pre-checked.
     */
    private ArrayList<String> existMembers;
    private MenuItem sureItem;
    private LinearLayout groupNameLayout;
    private EditText groupNameEdit;
    /**
     * Public and static, so the last computed checked-id list can be read without this instance.
     * It is reassigned by updateSureButton and submit, and in create mode groupId is appended to
     * it.
     */
    public static ArrayList<String> selectedIds;
    /**
     * Full wrapped list, built once in onCreate. Filtering builds new lists of the same item
     * objects, so a check made while a filter is shown still lands here.
     */
    private List<GroupOrContaceInfo> contactInfos = new ArrayList<>();
    /**
     * Static; set in create mode to the name produced by generalGroupName and sent with
     * createGroup.
     */
    public static String groupName;
    private LoadingDialog2 loadingDialog;
    /**
     * Tracks whether the list or the search box was touched last, so the keyboard and fast-scroll
     * toggles run once per switch instead of on every motion event.
     */
    private Boolean listTouched = false;
    /**
     * True while the back button should still hide the soft keyboard. Create mode starts with it
     * false, and the back handler clears it after one hide.
     */
    private Boolean keyboardPending = true;
    private HorizontalListView choosenListView;
    /**
     * Checked items in the order shown in the strip. It is also given to the list view through
     * setChoosenInfoList, so both views share this one list.
     */
    private List<GroupOrContaceInfo> chosenItems = new ArrayList<>();
    private HorizontalContactAdapter choosenAdapter;
    /**
     * Replaced in onCreate by the CHOOSEN_LIST extra, which onCreate iterates directly, so the
     * caller has to supply it.
     */
    private List<ContactInfo> chosenContacts = new ArrayList<>();

    private AdapterView.OnItemClickListener choosenItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Tapping a strip item removes it and unchecks it, then refreshes both adapters and
            // resizes the strip. It reruns the current search so the list redraws from filtered
            // data, and recomputes the sure button.
            GroupOrContaceInfo info = chosenItems.remove(position);
            info.isChecked = false;
            choosenAdapter.notifyDataSetChanged();
            chooseListView.notifyDataSetChanged();
            updateChoosenWidth();
            String hint = searchView.getText().toString();
            searchContacts(hint);
            updateSureButton();
        }
    };
    private View.OnTouchListener searchTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Acts only on the first touch after the list was touched: it hides the list's
            // scroller and turns fast scroll off while the user types. Returning false leaves
            // normal cursor and focus handling to the EditText.
            if (listTouched) {
                chooseListView.setScrollerHide();
                chooseListView.setFastScrollEnabled(false);
                listTouched = false;
            }
            return false;
        }
    };


    private ChooseContactOrGroupListView.OnChooseListClickListener listClickListener =
            new ChooseContactOrGroupListView.OnChooseListClickListener() {
        @Override
        public void onChooseClick(int checkBoxId) {
            // Refreshes the button and the strip, then clears the search box. Clearing fires
            // searchWatcher, which reloads the full unfiltered list.
            updateSureButton();
            refreshChoosenAdapter();
            searchView.setText("");
        }
    };

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Reads the box rather than charSequence. Each change starts a new background search,
            // and searchSeq discards the older ones.
            String text = searchView.getText().toString();
            searchContacts(text);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The soft keyboard is hidden at most once through this path before the screen
            // finishes.
            if (keyboardPending) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);//0指定方式
                keyboardPending = false;
            }
            finish();
        }
    };

    private View.OnClickListener organizationModeListener = (v) -> switchToOrganizationMode(v);

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosecontactorgroup);
        // An absent GROUP_OPERATION_KEY gives 0, which is create mode.
        operationType = getIntent().getIntExtra("GROUP_OPERATION_KEY", 0);
        groupId = getIntent().getStringExtra("GROUP_OR_CONTACT_ID_KEY");

        existMembers = (ArrayList<String>)getIntent().getSerializableExtra("EXIST_MEMBERS_LIST");

        chosenContacts = (ArrayList<ContactInfo>) getIntent().getSerializableExtra("CHOOSEN_LIST");

        // The name comes from displayName and the phone label from the first phone number. Ids
        // found in existMembers start checked, and initChoosenList later copies them into the
        // strip.
        for (ContactInfo contactInfo: chosenContacts) {
            GroupOrContaceInfo info = new GroupOrContaceInfo();
            info.id = contactInfo.id;
            info.name = contactInfo.displayName;
            setPhoneInfo(contactInfo, info);
            contactInfos.add(info);
            if (existMembers != null && existMembers.contains(info.id)) {
                info.isChecked = true;
            }
        }

        setTextRight(R.string.txt_choose_people);

        chooseListView = (ChooseContactOrGroupListView) findViewById(R.id.choosecontactorgroup_list);
        choosenListView = (HorizontalListView) findViewById(R.id.choosen_contact_list);
        groupNameLayout = (LinearLayout) findViewById(R.id.group_name_linearlayout);
        groupNameEdit = (EditText) findViewById(R.id.group_name);
        groupNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the sure button only for a non-empty trimmed group name. It uses sureItem,
                // which is assigned in onCreateOptionsMenu.
                if (s.toString().trim().length() > 0) {
                    sureItem.setVisible(true);
                } else {
                    sureItem.setVisible(false);
                }
            }
        });
        searchView = (EditText) findViewById(R.id.search_view);
        searchView.addTextChangedListener(searchWatcher);
        searchView.setOnTouchListener(searchTouchListener);
        // Every branch enables fast scroll and sorts contactInfos before the list is filled. Mode
        // 0 also hides the group name field and switches off the keyboard hide on back.
        if(1 == operationType){
            chooseListView.setFastScrollEnabled(true);
            Collections.sort(contactInfos);
            choosenListView.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.VISIBLE);
        } else if (operationType == 0) {
            chooseListView.setVisibility(View.VISIBLE);
            choosenListView.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.VISIBLE);
            chooseListView.setFastScrollEnabled(true);
            Collections.sort(contactInfos);
            groupNameLayout.setVisibility(View.GONE);
            keyboardPending = false;
        } else {
            chooseListView.setFastScrollEnabled(true);
            Collections.sort(contactInfos);
            choosenListView.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.VISIBLE);
        }

        chooseListView.setOnChooseListClickListener(listClickListener);
        // Runs before setChoosenInfoList and the strip setup, so the strip starts out holding the
        // pre-checked members.
        initChoosenList();
        chooseListView.setData(contactInfos, false);
        chooseListView.setChoosenInfoList(chosenItems);
        // Caps the list view at 254 choices, the same limit that submit checks.
        chooseListView.setMAX_CHOOSEN_NUM(254);
        chooseListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // The first touch on the list after typing hides the keyboard and brings fast
                // scroll back. Returning false still lets the list scroll.
                if (!listTouched) {
                    hideKeyboard();
                    chooseListView.setFastScrollEnabled(true);
                    listTouched = true;
                }
                return false;
            }
        });
        choosenAdapter = new HorizontalContactAdapter(this);
        choosenListView.setAdapter(choosenAdapter);
        choosenListView.setOnItemClickListener(choosenItemClickListener);
        // With no pre-checked items the strip is left untouched until the first choice calls
        // refreshChoosenAdapter.
        if (chosenItems.size() > 0) {
            refreshChoosenAdapter();
        }
        loadingDialog = new LoadingDialog2();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.contact_choose_contact_or_graoup_activity, menu);
        sureItem = menu.findItem(R.id.action_sure);
        // Hidden until an item is checked or, through the group name watcher, a name is entered.
        sureItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_sure) {
            submit();
        }

        return super.onOptionsItemSelected(item);
    }

    private void initChoosenList() {
        if (contactInfos != null) {
            for (GroupOrContaceInfo info : contactInfos) {
                if (info.isChecked) {
                    chosenItems.add(info);
                }
            }
        }
    }

    /**
     * Visible when any item in the full list is checked, and the title shows the count: three
     * checked gives the sure text followed by (3). With none checked in mode -1 the button stays
     * visible as (0), and pressing it returns an empty list.
     */
    private void updateSureButton() {
        int visibility = View.GONE;
        for (GroupOrContaceInfo info : contactInfos) {
            if (info.isChecked) {
                visibility = View.VISIBLE;
                break;
            }
        }
        sureItem.setVisible(visibility == View.VISIBLE ? true : false);

        selectedIds = getCheckedIds();
        if (selectedIds.size() > 0) {
            sureItem.setTitle(getString(R.string.sure) + "(" + selectedIds.size() + ")");
        } else if (operationType == -1) {
            sureItem.setTitle(getString(R.string.sure) + "(" + selectedIds.size() + ")");
            sureItem.setVisible(true);
        }
    }

    private void refreshChoosenAdapter() {
        choosenAdapter.setItems(chosenItems);
        choosenAdapter.notifyDataSetChanged();
        updateChoosenWidth();
    }
    /**
     * Scrolls the strip to its last item and sizes it by the item count, measuring only the first
     * item and using that width for all. With items 120 pixels wide, 3 items give 360, and 7 items
     * are capped at 5, giving 600. An empty strip gets width 0, and the search icon is restored in
     * the search box.
     */
    private void updateChoosenWidth() {
        choosenListView.setSelection(choosenAdapter.getCount() - 1);
        if (choosenAdapter.getCount() == 0) {
            choosenListView.getLayoutParams().width = 0;
            searchView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search, 0, 0, 0);
        } else {
            searchView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            View itemView = choosenAdapter.getView(0, null, choosenListView);
            // Zero measure specs are UNSPECIFIED, so the item takes its natural width.
            itemView.measure(0, 0);
            if (choosenAdapter.getCount() < 5) {
                int width = itemView.getMeasuredWidth() * choosenAdapter.getCount();
                choosenListView.getLayoutParams().width = width;
            } else {
                choosenListView.getLayoutParams().width = itemView.getMeasuredWidth() * 5;
            }
        }
    }

    /**
     * Keeps an item when its name contains the hint exactly as typed, or its short or full pinyin
     * contains it ignoring case. Failing those, a non-null phone label containing the hint also
     * keeps it, so 138 matches a contact whose phone holds 138. Returns a new list of the same
     * objects in their original order.
     */
    public List<GroupOrContaceInfo> filterContacts(String hint, List<GroupOrContaceInfo> contacts) {
        List<GroupOrContaceInfo> filterList = new ArrayList<>();
        for (GroupOrContaceInfo info : contacts) {
            if (info.name.contains(hint)
                    || info.getShortPinyin().toUpperCase().contains(hint.toUpperCase())
                    || info.getAllPinyin().toUpperCase().contains(hint.toUpperCase())) {
                filterList.add(info);
            } else {
                if (info.phone != null && info.phone.contains(hint))
                    filterList.add(info);
            }
        }
        return filterList;
    }

    private void switchToOrganizationMode(View v) {
        // Stores the organization mode under CHOOSE_CONTACT_MODE_KEY, then finishes with result
        // code 23.
        SettingManager.getInstance().setKeyValue("CHOOSE_CONTACT_MODE_KEY",
                "CHOOSE_CONTACT_ORGANIZATION_CONTACT_MODE");
        setResult(23);
        finish();
    }

    private static int searchSeq = 0;
    /**
     * Each call takes the next sequence number. A result is applied only if no newer search has
     * started, checked once on the worker thread and again on the UI thread. If searches 1 and 2
     * start and 1 finishes last, its list is dropped.
     */
    public void searchContacts(final String keyword) {
        final int requestId = ++searchSeq;
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<GroupOrContaceInfo> contacts;
                if (!TextUtils.isEmpty(keyword)) {
                    contacts = filterContacts(keyword, contactInfos);
                } else {
                    // An empty keyword passes contactInfos itself to the list view rather than a
                    // copy.
                    contacts = contactInfos;
                }
                if (requestId != searchSeq) {
                    return;
                }
                final List<GroupOrContaceInfo> list = contacts;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (requestId == searchSeq) {
                            chooseListView.setData(list, false);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Walks the full list rather than the filtered view, so checked items hidden by a search still
     * count. The order follows contactInfos as sorted in onCreate.
     */
    public ArrayList<String> getCheckedIds() {
        ArrayList<String> ids = new ArrayList<String>();
        for (GroupOrContaceInfo info : contactInfos) {
            if (info.isChecked) {
                ids.add(info.id);
            }
        }
        return ids;
    }

    /**
     * On success, casts the result to NiuxinGroupInfo, puts the new group at the front of the
     * cached group list, and returns its id with result code 20. On failure it shows a toast and
     * re-enables the sure button for another attempt.
     */
    private OnRequestResultListener createGroupListener = new OnRequestResultListener() {
        @Override
        public void onResult(Response<String> response, NiuxinResultInfo result) {
            loadingDialog.dismissAllowingStateLoss();
            if (result != null && result.status.code == 0) {
                NiuxinGroupInfo info = (NiuxinGroupInfo) result;
                GroupInfoIfShow groupInfoIfShow = new GroupInfoIfShow();
                groupInfoIfShow.setId(info.data.id);
                groupInfoIfShow.setName(info.data.name);
                groupInfoIfShow.setContactIds(info.data.contactIds);

                List<GroupInfoIfShow> groupInfos = new ArrayList<>();
                groupInfos.addAll(Api.getApiContacts().getGroupInfo());
                groupInfos.add(0, groupInfoIfShow);

                Api.getApiContacts().setGroupInfo(groupInfos, false);

                Intent intent = new Intent();
                intent.putExtra("id", info.data.id);
                setResult(20, intent);
                finish();
            } else {
                ToastUtils.showRes(R.string.Group_creation_failed);
                sureItem.setEnabled(true);
            }
        }
    };
    private OnRequestResultListener addMembersListener = new OnRequestResultListener() {
        @Override
        public void onResult(Response<String> response, NiuxinResultInfo result) {
            sureItem.setEnabled(true);
            // The screen does not finish here. On success it closes when the resulting
            // RefreshGroupsEvent arrives in onUpdateGroupResultEvent.
            if (result != null && result.status.code == 0) {
                // The loading dialog stays shown, so the refresh event that follows passes the
                // isAdded check and closes the screen.
                Api.getApiContacts().start2UpdateGroup();
            } else {
                loadingDialog.dismissAllowingStateLoss();
                ToastUtils.showRes(R.string.contact_update_group_fail);
            }
        }
    };

    private void submit() {
        // Disabled until a network result or the limit check turns it back on, so repeated taps
        // don't send duplicate requests.
        sureItem.setEnabled(false);
        selectedIds = getCheckedIds();
        // More than 254 checked ids shows a toast and sends nothing.
        if (selectedIds.size() > 254) {
            UiUtils.showToast(getResources().getString(R.string.contact_group_members_count_over_limited));
            sureItem.setEnabled(true);
            return;
        }
        if (operationType == 0) {
            loadingDialog.show(getFragmentManager(), "");
            loadingDialog.setCancelable(false);
            loadingDialog.showLoading(getResources().getString(R.string.contact_creating_group));
            // In create mode a non-empty groupId joins the member ids before the name is generated
            // from them.
            if (!TextUtils.isEmpty(groupId)) {
                selectedIds.add(groupId);
            }
            groupName = Api.getApiContacts().generalGroupName(selectedIds);
            Api.getApiContacts().createGroup(groupName, selectedIds, createGroupListener);
        } else if (operationType == 1) {
            loadingDialog.show(getFragmentManager(), "");
            loadingDialog.setCancelable(false);
            loadingDialog.showLoading(getResources().getString(R.string.contact_inviting_group_members));
            Api.getApiContacts().addGroupMembers(groupId, selectedIds, addMembersListener);
        }else {
            Intent intent = new Intent();
            intent.putExtra("data", selectedIds);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    public void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
    }

    private void setPhoneInfo(ContactInfo contactInfo, GroupOrContaceInfo info){
        // Only the first phone number is used, and only when its type and number are both
        // non-empty. Otherwise info.phone stays unset, which filterContacts allows for. The text
        // is the shown type label, a colon and the number.
        if(contactInfo != null && info != null && contactInfo.getPhoneNumbers() != null &&
                contactInfo.getPhoneNumbers().size() > 0
                && !TextUtils.isEmpty(contactInfo.getPhoneNumbers().get(0).type)
                && !TextUtils.isEmpty(contactInfo.getPhoneNumbers().get(0).number)) {
            ContactInfo.PhoneNumberInfo phoneInfo = contactInfo.getPhoneNumbers().get(0);
            info.phone = PhoneNumType.getShowType(phoneInfo.type)+": "+
                    phoneInfo.number;
        }
    }

    /**
     * A group refresh closes this screen only while its loading dialog is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateGroupResultEvent(RefreshGroupsEvent event){
        // isAdded is true only while the dialog fragment is attached, so refresh events that
        // arrive when no request is in progress are ignored.
        if (!loadingDialog.isAdded()) {
            return;
        }
        loadingDialog.dismissAllowingStateLoss();
        finish();
    }
}
