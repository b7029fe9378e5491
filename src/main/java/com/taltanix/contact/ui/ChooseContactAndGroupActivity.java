/*
 * Lets the user pick contacts, groups and phone numbers, either one item that returns at once or
 * several collected in check mode. Contacts from the contacts API fill an indexed list that ends
 * with two entry rows; these open separate group and phone-number pickers, whose results are
 * merged into chosenItems in onActivityResult. Typing in the search box runs a background filter
 * over contacts and groups and swaps the contact list for a results list. chosenItems drives the
 * horizontal chosen strip and the menu title, and finishWithResult delivers the picks both through
 * EventBus and as the activity result.
 */
package com.taltanix.contact.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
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

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.base.utils.HorizontalListView;
import com.taltanix.base.utils.Utility;
import com.taltanix.base.widget.indexable.PullToRefreshIndexListView;
import com.taltanix.contact.ui.adapter.ContactHorizontalAdapter;
import com.taltanix.contact.ui.adapter.ContactChooseAdapter;
import com.taltanix.contact.ui.adapter.SearchGroupOrContactInfoAdapter;
import com.taltanix.mpublic.base.BaseToolbarActivity;
import com.taltanix.mpublic.bean.GroupInfoIfShow;
import com.taltanix.mpublic.bean.GroupOrContaceInfo;
import com.taltanix.mpublic.bean.contact.event.ChooseContactAndGroupEvent;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.sdk.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Opened through this router path; the caller's int extra "requestCode" is read in loadData and
 * echoed back inside the result event.
 */
@Route(path = "/contacts/activity/chooseContactAndGroup")
public class ChooseContactAndGroupActivity extends BaseToolbarActivity {

    private static final Logger LOG = LoggerFactory.getLogger(ChooseContactAndGroupActivity.class.getName());

    private List<ContactInfo> allContacts = new ArrayList<>();              // 所有联系人
    private List<GroupOrContaceInfo> contactItems = new ArrayList<>();     // 联系项列表
    /**
     * Entries carry deviceType 0 for contacts, 1 for groups and 2 for phone numbers; the picker
     * launches, the result merges and the search marking all branch on these values.
     */
    private List<GroupOrContaceInfo> chosenItems = new ArrayList<>();      // 已选项列表

    private PullToRefreshIndexListView contactListView;                     // 联系人列表
    private ContactChooseAdapter contactAdapter;                            // 联系人适配器

    private HorizontalListView chosenContactList;                           // 已选联系人横向列表
    private ContactHorizontalAdapter chosenAdapter;                             // 已选联系人适配器

    private EditText searchEditText;                                        // 搜索框
    private RecyclerView searchRecyclerView;                                // 搜索结果列表
    private SearchGroupOrContactInfoAdapter searchAdapter;                   // 搜索适配器

    private MenuItem multipleSelectionItem;                                 // 多选菜单项
    /**
     * These two codes route onActivityResult to the group merge or the phone-number merge.
     */
    private final int REQUEST_GROUP = 100;                                  // 群组选择请求码
    private final int REQUEST_PHONE_NUMBER = 101;                           // 手机号码选择请求码

    private ArrayList<String> chosenGroupIds = new ArrayList<>();           // 已选群组ID集合

    private List<GroupOrContaceInfo> resultItems = new ArrayList<>();       // 结果项列表

    /**
     * Tracks whether the fast scroller is on, so the two touch listeners switch it only when the
     * state changes; it starts false although initViews turns fast scroll on, so the first list
     * touch still hides the keyboard.
     */
    private Boolean fastScrollEnabled = false;

    private int searchCount = 0;

    // 搜索相关
    private List<GroupOrContaceInfo> searchResults = new ArrayList<>();
    /**
     * Flat contacts-and-groups source for filterContacts, kept apart from contactItems, which
     * holds contacts plus the two entry rows.
     */
    private List<GroupOrContaceInfo> searchSourceItems = new ArrayList<>();
    /**
     * Each text change submits its own search task to this cached pool, so several searches can be
     * in flight at once.
     */
    private final ExecutorService searchExecutor = Executors.newCachedThreadPool();

    private ArrayList<GroupOrContaceInfo> chosenPhoneNumbers = new ArrayList<>(); // 已选电话号码列表

    // 请求代码
    private int requestCode = -1;

    /**
     * Handles taps on the main list: the two entry-row ids open the group or phone-number picker,
     * and any other row is toggled in check mode or returned alone in single mode.
     */
    private ContactChooseAdapter.ChooseListClickListener chooseListener = new ContactChooseAdapter.ChooseListClickListener() {
        @Override
        public void onChooseClick(int position) {
            GroupOrContaceInfo info = contactAdapter.getContact(position);
            if (info == null) {
                return;
            }
            
            // 处理不同类型的点击
            if (info.id.equals("groupId")) {
                // 群组选择
                Intent intent = new Intent(ChooseContactAndGroupActivity.this, ChooseGroupActivity.class);
                // Rebuilt from chosenItems on every tap so the group picker receives the current
                // group ids, with duplicate ids skipped.
                chosenGroupIds.clear();
                for (int i = 0; i < chosenItems.size(); i++) {
                    if (chosenItems.get(i).deviceType == 1 && !chosenGroupIds.contains(chosenItems.get(i).id)) {
                        chosenGroupIds.add(chosenItems.get(i).id);
                    }
                }
                intent.putStringArrayListExtra("chosen_group_ids", chosenGroupIds);
                startActivityForResult(intent, REQUEST_GROUP);
            } else if (info.id.equals("PHONE_NUMBER_ID")) {
                // 手机号码选择
                chosenPhoneNumbers.clear();
                // Collects the phone-number entries already chosen and passes them under the same
                // key the phone picker's result is read back from.
                for (GroupOrContaceInfo item : chosenItems) {
                    if (item.deviceType == 2) {
                        chosenPhoneNumbers.add(item);
                    }
                }
                Intent intent = new Intent(ChooseContactAndGroupActivity.this, ChooseContactPhoneNumActivity.class);
                intent.putParcelableArrayListExtra("CHOSEN_CONTACT_PHONE_NUMBERS", chosenPhoneNumbers);
                startActivityForResult(intent, REQUEST_PHONE_NUMBER);
            } else {
                // 联系人选择或结果返回
                if (contactAdapter.isCheckMode()) {
                    // updateChosen decides between add and remove from info.isChecked, so the flag
                    // must already hold the row's new state when this runs.
                    updateChosen(info);
                    System.out.println("ss");
                } else {
                    if (!contactAdapter.isCheckMode()) {
                        // Single mode: the tapped row becomes the whole result and the activity
                        // finishes.
                        resultItems.clear();
                        resultItems.add(info);
                        finishWithResult();
                    }
                }
            }
        }
    };

    /**
     * Tapping a chip removes it. The position is used as an index into chosenItems, the list given
     * to chosenAdapter in initViews. The unchecked state is then pushed to the main list and to
     * the search results before the strip is resized.
     */
    private AdapterView.OnItemClickListener chosenItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            GroupOrContaceInfo info = chosenItems.remove(position);

            info.isChecked = false;

            contactAdapter.updateChecked(info);
            contactAdapter.notifyDataSetChanged();

            searchAdapter.toggleChecked(info);

            chosenAdapter.notifyDataSetChanged();

            refreshChosenView();
            searchEditText.getText().toString();
        }
    };

    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every text change, including deleting down to an empty box, triggers a search; an
            // empty query brings the contact list back.
            scheduleSearch();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Touching the search box hides and disables the fast scroller; returning false leaves the
     * touch unconsumed, so the EditText still takes focus.
     */
    private View.OnTouchListener searchTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (fastScrollEnabled) {
                contactListView.setScrollerHide();
                contactListView.setFastScrollEnabled(false);
                fastScrollEnabled = false;
            }
            return false;
        }
    };

    /**
     * Touching the list closes the keyboard and turns the fast scroller back on; returning false
     * leaves scrolling to the list.
     */
    private View.OnTouchListener listTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            if (!fastScrollEnabled) {
                hideKeyboard();
                contactListView.setFastScrollEnabled(true);
                fastScrollEnabled = true;
            }
            return false;
        }
    };

    // 搜索项点击
    private BaseQuickAdapter.OnItemClickListener searchItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // In check mode the result's checked flag is flipped here, before updateChosen reads
            // it; otherwise the tapped result finishes the activity as the only pick.
            GroupOrContaceInfo info = (GroupOrContaceInfo) searchAdapter.getItem(position);
            if (info != null) {
                if (searchAdapter.isCheckable()) {
                    if (searchAdapter.isCheckable()) {
                        info.isChecked = !info.isChecked;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                searchAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                    updateChosen(info);
                } else {
                    if (!searchAdapter.isCheckable()) {
                        resultItems.clear();
                        resultItems.add(info);
                        finishWithResult();
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_activity_choose_contact_and_group);

        // Must run before loadData, which fills the contactAdapter created here.
        initViews();

        setTextRight(R.string.choose);
        
        // 加载数据
        loadData();
    }

    // 初始化菜单（多选按钮）
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.contact_menu_choose_contact_and_group, menu);
        // multipleSelectionItem stays null until this runs; onOptionsItemSelected and
        // refreshChosenView set its title.
        multipleSelectionItem = menu.findItem(R.id.action_multiple_selection);
        return true;
    }

    // 处理菜单项点击事件
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_multiple_selection) {
            // With anything chosen, this item confirms and returns all of chosenItems. With
            // nothing chosen, it flips both adapters between single and check mode and relabels
            // itself.
            if (chosenItems.size() > 0) {
                resultItems.clear();
                resultItems.addAll(chosenItems);
                finishWithResult();
            } else {
                // 切换多选模式
                contactAdapter.setCheckMode(!contactAdapter.isCheckMode());
                contactAdapter.notifyDataSetChanged();
                
                searchAdapter.setCheckable(!searchAdapter.isCheckable());
                searchAdapter.notifyDataSetChanged();
                
                // 更新菜单项标题
                if (contactAdapter.isCheckMode()) {
                    multipleSelectionItem.setTitle(R.string.contact_radio);
                } else {
                    multipleSelectionItem.setTitle(R.string.multiple_selection);
                }
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 加载数据
    private void loadData() {
        // 加载联系人项
        loadContactItems();
        // 加载所有搜索项
        loadAllItems();
        // 设置适配器数据
        contactAdapter.loadContacts(contactItems, null);
        contactAdapter.notifyDataSetChanged();
        
        // 获取请求代码
        Intent intent = getIntent();
        // Defaults to -1 when the caller passed no "requestCode"; finishWithResult puts this value
        // into the event.
        requestCode = intent.getIntExtra("requestCode", -1);
    }

    // 加载联系项
    private void loadContactItems() {
        // 加载联系人
        allContacts.clear();
        allContacts.addAll(Api.getApiContacts().getAppContact());
        LOG.debug("获取联系人数量" + allContacts.size());
        contactItems.clear();
        // 转换联系人为联系项
        for (ContactInfo info : allContacts) {
            // Each contact becomes a deviceType 0 item, copying the contact's pinyin values and
            // section.
            GroupOrContaceInfo groupOrContaceInfo = new GroupOrContaceInfo();
            groupOrContaceInfo.id = info.getId();
            groupOrContaceInfo.name = info.getDisplayName();
            groupOrContaceInfo.deviceType = 0;
            groupOrContaceInfo.setPinyinArray(info.getPinyinArray());
            groupOrContaceInfo.setAllPinyin(info.getAllPinyin());
            groupOrContaceInfo.setShortPinyin(info.getShortPinyin());
            groupOrContaceInfo.setSection(info.getSection());
            contactItems.add(groupOrContaceInfo);
        }
        
        // 添加手机号码选项
        GroupOrContaceInfo phoneNumberItem = new GroupOrContaceInfo();
        phoneNumberItem.name = getString(R.string.contact_select_phone_number);
        // chooseListener recognises the two entry rows by these ids, "PHONE_NUMBER_ID" here and
        // "groupId" below; both are appended after all contacts.
        phoneNumberItem.id = "PHONE_NUMBER_ID";
        contactItems.add(phoneNumberItem);
        
        // 添加群组选项
        GroupOrContaceInfo groupItem = new GroupOrContaceInfo();
        groupItem.name = getString(R.string.contact_select_group);
        groupItem.id = "groupId";
        contactItems.add(groupItem);
    }

    // 加载所有搜索项（联系人和群组）
    private void loadAllItems() {
        // Rebuilt from the API on each call: contacts become deviceType 0 entries and groups
        // deviceType 1, each with only id and name set.
        searchSourceItems.clear();
        
        // 加载联系人
        List<ContactInfo> contacts = Api.getApiContacts().getAppContact();
        for (ContactInfo contact : contacts) {
            GroupOrContaceInfo info = new GroupOrContaceInfo();
            info.id = contact.getId();
            info.name = contact.getDisplayName();
            info.deviceType = 0;
            searchSourceItems.add(info);
        }
        
        // 加载群组
        List<GroupInfoIfShow> groups = Api.getApiContacts().getGroupInfo();
        for (GroupInfoIfShow group : groups) {
            GroupOrContaceInfo info = new GroupOrContaceInfo();
            info.id = group.getId();
            info.name = group.getName();
            info.deviceType = 1;
            searchSourceItems.add(info);
        }
    }

    // 初始化视图
    private void initViews() {
        // 初始化联系人列表
        contactListView = (PullToRefreshIndexListView) findViewById(R.id.lv_contact);
        // Fast scroll starts on and always visible; the touch listeners toggle it later.
        contactListView.setFastScrollEnabled(true);
        contactListView.setFastScrollAlwaysVisible(true);
        contactAdapter = new ContactChooseAdapter(this, R.layout.contact_choose_item_view);
        contactAdapter.setOnChooseListClickListener(chooseListener);

        contactListView.setAdapter(contactAdapter);

        // 初始化已选择联系人列表
        chosenContactList = (HorizontalListView) findViewById(R.id.choose_contact_list);
        chosenAdapter = new ContactHorizontalAdapter(this);
        // After editing chosenItems, the code here only calls notifyDataSetChanged on
        // chosenAdapter and never calls setContacts again.
        chosenAdapter.setContacts(chosenItems);
        chosenContactList.setAdapter(chosenAdapter);
        chosenContactList.setOnItemClickListener(chosenItemClickListener);

        // 初始化搜索
        searchEditText = (EditText) findViewById(R.id.search_view);
        searchEditText.addTextChangedListener(searchTextWatcher);
        searchEditText.setOnTouchListener(searchTouchListener);
        contactListView.setOnTouchListener(listTouchListener);
        
        // 初始化搜索结果列表
        searchRecyclerView = findViewById(R.id.searchRecyclerView);
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchRecyclerView.setItemAnimator(new DefaultItemAnimator());

        searchAdapter = new SearchGroupOrContactInfoAdapter(this);
        // searchResults is loaded empty here and refilled in place by filterContacts.
        searchAdapter.loadSorted(searchResults, null);
        searchAdapter.setOnItemClickListener(searchItemClickListener);
        searchRecyclerView.setAdapter(searchAdapter);
    }

    // 更新已选择列表
    private void updateChosen(GroupOrContaceInfo info) {
        GroupOrContaceInfo copy;
        try {
            // The entry stored in chosenItems is this copy, not info itself.
            copy = (GroupOrContaceInfo) Utility.deepCopy(info);
        } catch (Exception e) {
            e.printStackTrace();
            LOG.error("clone GroupOrContaceInfo fail, the ex = {}", e);
            copy = null;
        }
        if (!info.isChecked) {
            // 取消选择，从已选列表中移除
            for (int index = chosenItems.size() - 1; index >= 0; index--) {
                GroupOrContaceInfo tmp = chosenItems.get(index);
                if (tmp.id.equals(info.id)) {
                    chosenItems.remove(tmp);
                    break;
                }
            }
        } else {
            // 选择，添加到已选列表
            chosenItems.add(copy);
        }
        refreshChosenView();
    }

    // 刷新已选择视图
    private void refreshChosenView() {
        // Scrolls the strip to its last chip, the newest pick.
        chosenContactList.setSelection(chosenAdapter.getCount() - 1);
        if (chosenAdapter.getCount() == 0) {
            // 没有已选项
            if (contactAdapter.isCheckMode()) {
                multipleSelectionItem.setTitle(R.string.contact_radio);
            } else {
                multipleSelectionItem.setTitle(R.string.multiple_selection);
            }
            // Width 0 collapses the strip when nothing is chosen, and the search icon returns to
            // the box.
            chosenContactList.getLayoutParams().width = 0;
            searchEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search, 0, 0, 0);
        } else {
            // 有已选项
            String countText = String.format(getResources().getString(R.string.contact_sure_count), chosenItems.size());
            multipleSelectionItem.setTitle((CharSequence) countText);
            searchEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // Measures the first chip with an unspecified spec to get the width of one chip.
            View childView = chosenAdapter.getView(0, null, chosenContactList);
            childView.measure(0, 0);
            
            // 动态调整已选列表宽度
            if (chosenAdapter.getCount() < 5) {
                chosenContactList.getLayoutParams().width = childView.getMeasuredWidth() * chosenAdapter.getCount();
            } else {
                chosenContactList.getLayoutParams().width = childView.getMeasuredWidth() * 5;
            }
        }
    }

    // 处理活动结果
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Merges the group picker's ids into chosenItems: groups still selected stay, deselected
        // ones are dropped and new ones are appended. For example, with A and B chosen and B and C
        // returned, A is removed, B is kept and C is added.
        if (requestCode == REQUEST_GROUP && resultCode == RESULT_OK) {
            // 处理群组选择结果
            chosenGroupIds.clear();
            chosenGroupIds.addAll(data.getStringArrayListExtra("chosen_group_ids"));
            
            // 从已选列表中移除未选中的群组
            for (int chosenGroupIndex = chosenItems.size() - 1; chosenGroupIndex >= 0; chosenGroupIndex--) {
                GroupOrContaceInfo groupOrContaceInfo = chosenItems.get(chosenGroupIndex);
                if (groupOrContaceInfo.deviceType == 1) {
                    int chosenGroupIndexSub;
                    for (chosenGroupIndexSub = chosenGroupIds.size() - 1; chosenGroupIndexSub >= 0; chosenGroupIndexSub--) {
                        String chosenGroupId = chosenGroupIds.get(chosenGroupIndexSub);
                        if (groupOrContaceInfo.id.equals(chosenGroupId)) {
                            chosenGroupIds.remove(chosenGroupId);
                            break;
                        }
                    }
                    // The inner loop ran out without a match, so this group was deselected in the
                    // picker.
                    if (chosenGroupIndexSub < 0) {
                        chosenItems.remove(groupOrContaceInfo);
                    }
                }
            }
            
            // 添加新选择的群组
            for (String chosenGroupId : chosenGroupIds) {
                // New groups are looked up through the API for their names and are stored already
                // checked.
                GroupInfoIfShow group = Api.getApiContacts().getGroup(chosenGroupId);
                GroupOrContaceInfo groupOrContaceInfo = new GroupOrContaceInfo();
                groupOrContaceInfo.id = group.getId();
                groupOrContaceInfo.name = group.getName();
                groupOrContaceInfo.deviceType = 1;
                groupOrContaceInfo.isChecked = true;
                chosenItems.add(groupOrContaceInfo);
            }
            
            chosenAdapter.notifyDataSetChanged();
            contactAdapter.notifyDataSetChanged();
            refreshChosenView();
            // Any remaining selection forces check mode on both lists, so later taps add to it
            // instead of finishing.
            if (chosenItems.size() > 0) {
                contactAdapter.setCheckMode(true);
                contactAdapter.notifyDataSetChanged();

                searchAdapter.setCheckable(true);
                searchAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == REQUEST_PHONE_NUMBER && resultCode == RESULT_OK) {
            // 处理手机号码选择结果
            chosenPhoneNumbers.clear();
            chosenPhoneNumbers.addAll(data.getParcelableArrayListExtra("CHOSEN_CONTACT_PHONE_NUMBERS"));
            
            // 从已选列表中移除未选中的手机号码
            for (int chosenGroupIndex = chosenItems.size() - 1; chosenGroupIndex >= 0; chosenGroupIndex--) {
                GroupOrContaceInfo groupOrContaceInfo = chosenItems.get(chosenGroupIndex);
                if (groupOrContaceInfo.deviceType == 2) {
                    int chosenGroupIndexSub;
                    for (chosenGroupIndexSub = chosenPhoneNumbers.size() - 1; chosenGroupIndexSub >= 0; chosenGroupIndexSub--) {
                        GroupOrContaceInfo chosenGroup = chosenPhoneNumbers.get(chosenGroupIndexSub);
                        if (groupOrContaceInfo.id.equals(chosenGroup)) {
                            groupOrContaceInfo.phone = chosenGroup.phone;
                            chosenPhoneNumbers.remove(groupOrContaceInfo.id);
                            break;
                        }
                    }
                    if (chosenGroupIndexSub < 0) {
                        chosenItems.remove(groupOrContaceInfo);
                    }
                }
            }
            
            // 添加新选择的手机号码
            for (GroupOrContaceInfo groupOrContaceInfo : chosenPhoneNumbers) {
                // Each entry left in chosenPhoneNumbers is marked checked and appended to
                // chosenItems.
                groupOrContaceInfo.isChecked = true;
                chosenItems.add(groupOrContaceInfo);
            }
            
            chosenAdapter.notifyDataSetChanged();
            contactAdapter.notifyDataSetChanged();
            refreshChosenView();
            if (chosenItems.size() > 0) {
                contactAdapter.setCheckMode(true);
                contactAdapter.notifyDataSetChanged();

                searchAdapter.setCheckable(true);
                searchAdapter.notifyDataSetChanged();
            }
        }
    }

    // 隐藏键盘
    public void hideKeyboard() {
        InputMethodManager imm = ((InputMethodManager) ChooseContactAndGroupActivity.this
                .getSystemService(Context.INPUT_METHOD_SERVICE));
        // getSystemService can return null, so the hide call is guarded.
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
    }

    // 安排搜索任务
    private void scheduleSearch() {
        // Runs performSearch on a pool thread; overlapping calls each get a thread and then wait
        // on the filterContacts lock.
        searchCount++;
        final Runnable r = () -> performSearch();
        searchExecutor.execute(r);
    }

    // 执行搜索
    private void performSearch() {
        final String text = searchEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(text)){
            filterContacts(text); // 执行过滤联系人
        }else {
            // 搜索文本为空，恢复已选项的选中状态
            for (GroupOrContaceInfo groupOrContaceInfo : chosenItems) {
                // With an empty query, each main-list row whose id is in chosenItems is marked
                // checked again before the list is shown.
                GroupOrContaceInfo groupOrContaceInfo1 = contactAdapter.findContact(groupOrContaceInfo.id);
                if (groupOrContaceInfo1 != null) {
                    groupOrContaceInfo1.isChecked = true;
                }
            }
            // The view changes are posted to the UI thread, since this runs on a pool thread.
            runOnUiThread(() -> showContactList()); // 切换到联系人列表界面
        }
    }

    // 显示联系人列表
    private void showContactList() {
        // 输入框为空表示不搜索，显示联系人列表
        contactAdapter.notifyDataSetChanged();
        contactListView.setVisibility(View.VISIBLE);
        searchRecyclerView.setVisibility(View.GONE);
    }

    // 联系人匹配
    private synchronized void filterContacts(String text) {
        Set<GroupOrContaceInfo> resultSet = new HashSet<>();
        
        // 搜索匹配的项目
        for (GroupOrContaceInfo item : searchSourceItems) {
            item.isChecked = false;
            if (item.name.contains(text)) {
                resultSet.add(item);
            }

            if (item.getAllPinyin().toLowerCase().contains(text.toLowerCase())) {
                resultSet.add(item);
            }
        }
        
        // 标记已选择的项目
        for (GroupOrContaceInfo chosenItem : resultSet) {
            for (GroupOrContaceInfo groupOrContaceInfo : chosenItems) {
                if (chosenItem.id.equals(groupOrContaceInfo.id)) {
                    // Only chosen contacts (0) and groups (1) re-check a result; a chosen phone
                    // number with the same id does not.
                    if (groupOrContaceInfo.deviceType == 0 || groupOrContaceInfo.deviceType == 1) {
                        chosenItem.isChecked = true;
                    }
                }
            }
        }
        
        // 更新搜索结果列表
        final List<GroupOrContaceInfo> resultList = new ArrayList<>(resultSet);
        
        // The adapter data is replaced and the visible refresh happens on the UI thread.
        runOnUiThread(() -> {
            // searchResults is cleared and refilled here on the UI thread, where the adapter reads
            // it.
            searchResults.clear();
            searchResults.addAll(resultList);
            searchAdapter.loadSorted(searchResults, null);
            showSearchResults(); // 显示搜索结果
        });
    }
    
    // 显示搜索结果
    private void showSearchResults() {
        // 显示搜索结果列表
        contactListView.setVisibility(View.GONE);
        searchRecyclerView.setVisibility(View.VISIBLE);
        searchAdapter.notifyDataSetChanged();
    }

    // 完成并返回结果
    public void finishWithResult() {
        // The event carries the caller's requestCode and resultItems. It is both posted on the
        // default EventBus and returned under "contactAndGroupResult", so EventBus subscribers and
        // the onActivityResult caller get the same picks.
        ChooseContactAndGroupEvent event = new ChooseContactAndGroupEvent(requestCode, resultItems);
        EventBus.getDefault().post(event);
        Intent intent = new Intent();
        intent.putExtra("contactAndGroupResult", event);
        setResult(RESULT_OK, intent);
        finish();
    }

}
