/*
 * Lets the user check several contacts, then creates a new group from them (operation 0), invites
 * them into an existing group (operation 1), or for any other operation returns their ids to the
 * caller. onCreate builds the candidate list, either from the app contacts or from contacts
 * outside the given group, sorts it and hands it to the list widget together with the chosen
 * items. The widget's choose callback, the horizontal chosen strip and the search field keep the
 * strip, the confirm menu item and the filtered list in step. Checked state lives in each
 * candidate's isChecked flag, which getSelectedIds reads. Creation finishes on its own server
 * response, while invitation keeps the loading dialog up until a RefreshGroupsEvent arrives on the
 * event bus.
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
import android.view.ViewGroup;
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
 * This activity provides some advanced actions for choosing contact.
 * For example,now it can be used to create a new group or add new
 * members to an exist group.
 * 选择新建群员或邀请新群员的activity
 */

@Route(path = "/contacts/activity/choose")
public class ChooseContactOrGroupActivity extends BaseToolbarActivity {

    /**
     * Static, so it is shared by every instance and outlives the activity; updateConfirmButton and
     * confirmSelection overwrite it from getSelectedIds.
     */
    public static ArrayList<String> selectedIds ;
    /**
     * Set only in the create branch of confirmSelection, from the name generated for the selected
     * ids.
     */
    public static String groupName ;
    /**
     * 0 creates a group, 1 invites members into the group given by groupOrContactId, and any other
     * value just returns the selected ids; a missing intent extra gives 0.
     */
    private int operation = 0 ;
    private String groupOrContactId ;
    /**
     * True after a list touch has turned the fast scroller on; a search-field touch turns the
     * scroller off and clears the flag again.
     */
    private Boolean scrolling = false ;
    private Boolean shouldHideKeyboard = true ;
    /**
     * Holds the same objects as candidates, so changing an item's isChecked here also changes the
     * main list and the selected ids.
     */
    private List<GroupOrContaceInfo> chosenItems = new ArrayList<>();
    private EditText groupNameEdit;
    private LinearLayout groupNameLayout;
    private EditText searchView;
    private HorizontalListView chosenList;
    private ChooseContactOrGroupListView contactListView;
    /**
     * The full list; search results are subsets of it, and getSelectedIds and updateConfirmButton
     * scan all of it, so items hidden by a filter still count as selected.
     */
    private List<GroupOrContaceInfo> candidates;
    private HorizontalContactAdapter chosenAdapter;
    private AdapterView.OnItemClickListener chosenItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // remove returns the removed item, and unchecking it drops it from the main list's
            // selection as well.
            chosenItems.remove(position).isChecked = false;

            chosenAdapter.notifyDataSetChanged();
            contactListView.notifyDataSetChanged();

            updateChosenWidth();

            String keyStr = searchView.getText().toString();
            // Re-runs the current filter so the list is rebuilt with the changed check state.
            searchChoices(keyStr);

            updateConfirmButton();
        }
    };


    // Hide the fast scroller when touching the search field.
    private View.OnTouchListener searchTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v,MotionEvent event){
            if(scrolling == true){
                contactListView.setScrollerHide();
                contactListView.setFastScrollEnabled(false);
                scrolling = false ;
            }
            // Returning false lets the EditText still handle the touch for focus and the cursor.
            return false;
        }
    };

    private ChooseContactOrGroupListView.OnChooseListClickListener chooseListClickListener =  new ChooseContactOrGroupListView.OnChooseListClickListener() {
        @Override
        public void onChooseClick(int currNum) {
            updateConfirmButton();
            refreshChosen();
            // Clearing the text fires searchTextWatcher, which searches with an empty key and so
            // restores the full candidate list.
            searchView.setText("");
        }
    };

    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count){
            String keyStr = searchView.getText().toString();
            searchChoices(keyStr);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    } ;



    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosecontactorgroup);

        // existMembers and groupOrContactId must be read before the candidates are loaded, because
        // loadAppContacts uses both.
        operation = getIntent().getIntExtra("GROUP_OPERATION_KEY", 0);
        groupOrContactId = getIntent().getStringExtra("GROUP_OR_CONTACT_ID_KEY");
        existMembers = (ArrayList<String>) getIntent().getSerializableExtra("EXIST_MEMBERS_LIST");
        switch (operation) {
            case 0:
                setTitleText(getString(R.string.add_group));
                candidates = loadAppContacts();
                break;
            case 1:
                setTextRight(R.string.contact_invite_new_member);
                // In invite mode, groupOrContactId is treated as a group id.
                candidates = loadNonMembers(groupOrContactId);
                break;
            default:
                setTextRight(R.string.txt_choose_people);
                candidates = loadAppContacts();
        }
        contactListView = findViewById(R.id.choosecontactorgroup_list);
        chosenList = findViewById(R.id.choosen_contact_list);
        groupNameLayout = findViewById(R.id.group_name_linearlayout);
        groupNameEdit = findViewById(R.id.group_name);

        groupNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text made only of whitespace keeps confirm hidden; for example, "  " trims to
                // length 0.
                if (s.toString().trim().length() > 0) {
                    sureItem.setVisible(true);
                } else {
                    sureItem.setVisible(false);
                }
            }
        });
        searchView = findViewById(R.id.search_view);
        searchView.addTextChangedListener(searchTextWatcher);
        searchView.setOnTouchListener(searchTouchListener);

        // Every branch sorts candidates by GroupOrContaceInfo's natural order before
        // collectChecked runs, so the chosen strip follows the sorted order.
        if(1 == operation) {
            contactListView.setFastScrollEnabled(true);
            Collections.sort(candidates);
            chosenList.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.VISIBLE);
        }else if(operation == 0){
            contactListView.setVisibility(View.VISIBLE);
            chosenList.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.VISIBLE);
            contactListView.setFastScrollEnabled(true);
            Collections.sort(candidates);
            groupNameLayout.setVisibility(View.GONE);
            // In create mode the back listener skips hiding the keyboard.
            shouldHideKeyboard = false ;
        } else {
            contactListView.setFastScrollEnabled(true);
            Collections.sort(candidates);
            chosenList.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.VISIBLE);
        }

        contactListView.setOnChooseListClickListener(chooseListClickListener);

        // Must run after the candidates are loaded and before setChoosenInfoList, so the widget
        // starts with the pre-checked items.
        collectChecked();
        contactListView.setData(candidates, false);
        contactListView.setChoosenInfoList(chosenItems);
        // The same limit of 254 is enforced again in confirmSelection.
        contactListView.setMAX_CHOOSEN_NUM(254);

        contactListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only the first list touch after a search-field touch hides the keyboard and
                // enables fast scroll; returning false keeps normal scrolling and clicks.
                if (scrolling == false) {
                    hideKeyboard();
                    contactListView.setFastScrollEnabled(true);
                    scrolling = true;
                }
                return false;
            }
        });


        chosenAdapter = new HorizontalContactAdapter(this);
        chosenList.setAdapter(chosenAdapter);
        chosenList.setOnItemClickListener(chosenItemClickListener);

        // refreshChosen needs chosenAdapter, which is created just above.
        if(chosenItems.size()>0){
            refreshChosen();
        }

        // Used by confirmSelection, by both request listeners and by onUpdateGroupResultEvent.
        loadingDialog = new com.taltanix.base.widget.LoadingDialog2();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.contact_choose_contact_or_graoup_activity, menu);

        // sureItem exists only once the menu is inflated; it stays hidden until something is
        // checked or a group name is typed.
        sureItem = menu.findItem(R.id.action_sure);
        sureItem.setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_sure) {
            confirmSelection();
        }
        // The confirm action still falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    // Collect the entries that are already checked when opening the activity.
    private void collectChecked() {
        if (candidates != null) {
            for (GroupOrContaceInfo item : candidates) {
                // Items marked by loadAppContacts from existMembers start out chosen.
                if (item.isChecked) {
                    chosenItems.add(item);
                }
            }
        }
    }

    private List<GroupOrContaceInfo> loadAppContacts() {
        List<GroupOrContaceInfo> infoList = new ArrayList<>();
        List<ContactInfo> contacts = Api.getApiContacts().getAppContact();
        if (contacts != null) {
            for (ContactInfo contact : contacts) {
                // Skips the user's own contact and the contact given as groupOrContactId; in
                // create mode that contact is added back in confirmSelection.
                if (contact.id.equals(Api.getApiAuth().getMyContactInfo().getId()) || contact.id.equals(groupOrContactId)) {
                    continue;
                }
                GroupOrContaceInfo info = new GroupOrContaceInfo();
                info.id = contact.id;
                info.name = contact.displayName;
                setPhoneInfo(contact,info);
                infoList.add(info);
                // Contacts already in existMembers start checked.
                if (existMembers != null && existMembers.contains(info.id)) {
                    info.isChecked = true;
                }
            }
        } else {
            // A null contact list only shows a toast; an empty list is still returned, so sorting
            // and the loops work.
            ToastUtils.showRes(R.string.Contacts_list_available);
        }
        return infoList;
    }

    private List<GroupOrContaceInfo> loadNonMembers(String groupId) {
        List<String> memList = Api.getApiContacts().getGroup(groupId).getContactIds();
        List<GroupOrContaceInfo> nmList = new ArrayList<>();
        List<ContactInfo> allContacts = Api.getApiContacts().getAppContact();
        if (allContacts != null) {
            for (ContactInfo contact : Api.getApiContacts().getAppContact()) {
                // A contact is kept when it is not in the member list, and every contact is kept
                // when the list is null; for example, members [a, b] and contacts a, b, c give
                // only c.
                if (memList != null && !memList.contains(contact.id)) {
                    GroupOrContaceInfo info = new GroupOrContaceInfo();
                    info.id = contact.id;
                    info.name = contact.displayName;
                    setPhoneInfo(contact,info);
                    nmList.add(info);
                } else if ((memList == null) || (memList.size() == 0)) {
                    GroupOrContaceInfo info = new GroupOrContaceInfo();
                    info.id = contact.id;
                    info.name = contact.displayName;
                    setPhoneInfo(contact,info);
                    nmList.add(info);
                } else {
                    continue;
                }
            }
        } else {
            ToastUtils.showRes(R.string.Contacts_list_available);
        }
        return nmList;
    }

    private void updateConfirmButton() {
        int visible = View.GONE;
        // The confirm item is visible when at least one candidate is checked.
        for (GroupOrContaceInfo item : candidates) {
            if (item.isChecked) {
                visible = View.VISIBLE;
                break;
            }
        }
        sureItem.setVisible(visible == View.VISIBLE);

        selectedIds = getSelectedIds();
        // The title shows the count in brackets, for example the sure text followed by (3). Only
        // operation -1 keeps the item visible with (0) when nothing is selected; other modes leave
        // it hidden with its old title.
        if(selectedIds.size() > 0) {
            sureItem.setTitle(getString(R.string.sure) + "(" + selectedIds.size() + ")");
        } else if (operation == -1){
            sureItem.setTitle(getString(R.string.sure) + "(" + selectedIds.size() + ")");
            sureItem.setVisible(true);
        }
    }

    private void refreshChosen() {
        chosenAdapter.setItems(chosenItems);
        chosenAdapter.notifyDataSetChanged();
        updateChosenWidth();
    }

    private void updateChosenWidth(){
        // Scrolls the strip to its last chip; with no chips the position is -1.
        chosenList.setSelection(chosenAdapter.getCount()-1);
        if(chosenAdapter.getCount()==0){
            // An empty strip takes no width and the search icon is shown again; once chips exist,
            // the icon is removed.
            chosenList.getLayoutParams().width = 0;
            searchView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search,0,0,0);
        }else{
            searchView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            View view1=chosenAdapter.getView(0, null, chosenList);
            // measure(0, 0) passes UNSPECIFIED specs, which gives the first chip's natural width,
            // and that width is used for every chip.
            view1.measure(0, 0);
            // The width is capped at five chips; for example, 60-pixel chips give 180 for three
            // chips and 300 for seven.
            if(chosenAdapter.getCount()<5){
                int totalWidth = view1.getMeasuredWidth() * chosenAdapter.getCount();
                ViewGroup.LayoutParams params = chosenList.getLayoutParams();
                params.width = totalWidth;
            }else{
                ViewGroup.LayoutParams params = chosenList.getLayoutParams();
                params.width = 5 * view1.getMeasuredWidth();
            }
        }

    }

    public List<GroupOrContaceInfo> filterContacts(String keyStr, List<GroupOrContaceInfo> srcList) {
        List<GroupOrContaceInfo> filterList = new ArrayList<>();
        for (GroupOrContaceInfo contact : srcList) {
            // Name and phone matches are case-sensitive substrings, while pinyin matches ignore
            // case; for example, "zs" matches a short pinyin of "ZS".
            if (contact.name.contains(keyStr)
                    || contact.getShortPinyin().toUpperCase().contains(keyStr.toUpperCase())
                    || contact.getAllPinyin().toUpperCase().contains(keyStr.toUpperCase())
                    || (contact.phone!=null && contact.phone.contains(keyStr))) {
                filterList.add(contact);
            }
        }
        return filterList;
    }

    private void switchToOrganizationMode(View view) {
        // Stores the organization choice mode, then finishes with result code 23 for the caller to
        // handle.
        SettingManager.getInstance().setKeyValue("CHOOSE_CONTACT_MODE_KEY", "CHOOSE_CONTACT_ORGANIZATION_CONTACT_MODE");
        setResult(23);
        finish();
    }

    private ArrayList<String> existMembers;

    /**
     * Static and shared by every instance; each search takes the next number, and only the newest
     * one may update the list.
     */
    private static int searchSequence = 0;

    private MenuItem sureItem;
    private com.taltanix.base.widget.LoadingDialog2 loadingDialog;

    /**
     * Filtering runs on a new thread. The id is checked before posting and again on the UI thread,
     * because a newer search can start in between. For example, if "a" is search 1 and "ab" is
     * search 2, a late result for "a" is dropped. An empty key shows the full candidate list.
     */
    public void searchChoices(final String keyStr) {
        final int searchId = ++searchSequence;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<GroupOrContaceInfo> list;
                if (!TextUtils.isEmpty(keyStr)) {
                    list = filterContacts(keyStr, candidates);
                } else {
                    list = candidates;
                }
                // Only the latest search may update the list.
                if (searchId == searchSequence) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (searchId == searchSequence) {
                                contactListView.setData(list, false);
                            }
                        }
                    });
                }
            }
        }).start();

    }

    public ArrayList<String> getSelectedIds() {
        // This local list shadows the static field, and its order follows candidates.
        ArrayList<String> selectedIds = new ArrayList<>();
        List<GroupOrContaceInfo> checkedItems = candidates;
        for (GroupOrContaceInfo item : checkedItems) {
            if (item.isChecked) {
                selectedIds.add(item.id);
            }
        }
        return selectedIds;
    }

    private OnRequestResultListener createGroupListener = new OnRequestResultListener() {
        @Override
        public void onResult(Response<String> response, NiuxinResultInfo resultInfo) {
            // The dialog is dismissed before either outcome is handled.
            loadingDialog.dismissAllowingStateLoss();
            // A status code of 0 means success. The new group is put first in the cached group
            // list, and its id is returned with result code 20.
            if (resultInfo != null && resultInfo.status.code == 0) {
                NiuxinGroupInfo info = (NiuxinGroupInfo) resultInfo;
                GroupInfoIfShow groupInfo = new GroupInfoIfShow() ;
                groupInfo.setId(info.data.id);
                groupInfo.setName(info.data.name);
                groupInfo.setContactIds(info.data.contactIds);
                List<GroupInfoIfShow> groupInfoList = new ArrayList<>();
                groupInfoList.addAll(Api.getApiContacts().getGroupInfo());
                groupInfoList.add(0, groupInfo);

                Api.getApiContacts().setGroupInfo(groupInfoList,false);
                Intent intent = new Intent();
                intent.putExtra("id", info.data.id);
                setResult(20, intent);
                finish();
            } else {
                ToastUtils.showRes(R.string.Group_creation_failed);
                // Confirm is enabled again so the user can retry.
                sureItem.setEnabled(true);
            }
        }
    };

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Hides the keyboard at most once, then closes the screen.
            if(shouldHideKeyboard){
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                shouldHideKeyboard = false ;
            }
            finish();
        }
    };

    private View.OnClickListener organizationClickListener = view -> switchToOrganizationMode(view);

    private OnRequestResultListener inviteMembersListener = new OnRequestResultListener() {
        @Override
        public void onResult(Response<String> response, NiuxinResultInfo resultInfo) {
            // On success the loading dialog stays up after the group update starts;
            // onUpdateGroupResultEvent dismisses it and finishes.
            sureItem.setEnabled(true);
            if (resultInfo == null || resultInfo.status.code != 0) {
                loadingDialog.dismissAllowingStateLoss();
                ToastUtils.showRes(R.string.contact_update_group_fail);
                return;
            }
            Api.getApiContacts().start2UpdateGroup();
        }
    };

    private void confirmSelection() {
        // Confirm is disabled first to block a second submit, and each early exit or failure
        // enables it again.
        sureItem.setEnabled(false);
        selectedIds = getSelectedIds();
        if(selectedIds.size()>254){
            UiUtils.showMessage(getResources().getString(R.string.contact_group_members_count_over_limited));
            sureItem.setEnabled(true);
            return;
        }
        if (operation == 0) {
            loadingDialog.show(getFragmentManager(), "");
            loadingDialog.setCancelable(false);
            loadingDialog.showLoading(getResources().getString(R.string.contact_creating_group));
            // In create mode, the contact excluded by loadAppContacts is appended so that it
            // becomes a member of the new group.
            if (!TextUtils.isEmpty(groupOrContactId)) {
                selectedIds.add(groupOrContactId);
            }
            groupName = Api.getApiContacts().generalGroupName(selectedIds);
            Api.getApiContacts().createGroup(groupName, selectedIds, createGroupListener);
        } else if (operation == 1) {
            loadingDialog.show(getFragmentManager(), "");
            loadingDialog.setCancelable(false);
            loadingDialog.showLoading(getResources().getString(R.string.contact_inviting_group_members));
            Api.getApiContacts().addGroupMembers(groupOrContactId, selectedIds, inviteMembersListener);
        } else{
            // Modes other than 0 and 1 return the selected ids under "data" with RESULT_OK.
            Intent intent = new Intent();
            intent.putExtra("data",selectedIds);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    public void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
    }

    private void setPhoneInfo(ContactInfo origin,GroupOrContaceInfo target){
        // Only the first phone number is used, and only when both its type and number are
        // non-empty; phone then becomes the shown type label, ": " and the number. Otherwise phone
        // is left unset, which filterContacts checks for null.
        if(origin!=null && target!=null && origin.getPhoneNumbers()!=null && origin.getPhoneNumbers().size()>0 && !TextUtils.isEmpty(origin.getPhoneNumbers().get(0).type) && !TextUtils.isEmpty(origin.getPhoneNumbers().get(0).number)){
            ContactInfo.PhoneNumberInfo numberInfo = origin.getPhoneNumbers().get(0);
            target.phone = PhoneNumType.getShowType(numberInfo.type) + ": "+numberInfo.number;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateGroupResultEvent(RefreshGroupsEvent event) {
        // Only a refresh while the loading dialog is shown closes this screen. The dialog is
        // dismissed allowing state loss because the event can arrive after the activity's state
        // was saved.
        if (!loadingDialog.isAdded()) {
            return;
        }
        loadingDialog.dismissAllowingStateLoss();
        finish();
    }
}
