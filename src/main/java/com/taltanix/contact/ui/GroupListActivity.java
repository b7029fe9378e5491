/*
 * Shows the user's groups in a pull-to-refresh list, starting from the locally stored group info
 * and replacing it with a paged download from the server when the list is pulled down. Local
 * refreshes (on resume, on the address-book broadcast and on a successful RefreshGroupsEvent) go
 * through refreshGroups, which posts message 202 to the handler so the list is rebuilt from local
 * storage. The create action opens SelectOrganizationContactActivity or
 * ChooseContactOrGroupActivity, depending on a setting. Results with request code 102 come back in
 * onActivityResult, which calls createGroup, and createGroupListener then puts the new group at
 * the top of the list. The groups field is filled by initData, the handler and both request
 * listeners, and it is handed to the adapter.
 */
package com.taltanix.contact.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.taltanix.base.net.base.OnRequestResultListener;
import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.base.setting.SettingManager;
import com.taltanix.base.utils.ToastUtils;
import com.taltanix.base.utils.UiUtils;
import com.taltanix.base.widget.DropdownListView;
import com.taltanix.base.widget.LoadingDialog2;
import com.taltanix.contact.ui.adapter.GroupListAdapter;
import com.taltanix.mpublic.base.BaseToolbarActivity;
import com.taltanix.mpublic.bean.GroupInfoIfShow;
import com.taltanix.mpublic.bean.contact.event.RefreshGroupsEvent;
import com.taltanix.mpublic.net.bean.NiuxinGroupInfo;
import com.taltanix.mpublic.net.bean.NiuxinGroupListInfo;
import com.taltanix.mpublic.net.ContactNetwork;
import com.taltanix.mpublic.router.Router;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.sdk.R;
import com.koushikdutta.ion.HeadersResponse;
import com.koushikdutta.ion.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GroupListActivity extends BaseToolbarActivity {
    private static final Logger log = LoggerFactory.getLogger(GroupListActivity.class);

    private LoadingDialog2 loadingDialog;
    private DropdownListView groupListView;
    private GroupListAdapter groupAdapter;
    private List<GroupInfoIfShow> groups;
    /**
     * Default page size; initData overwrites it with the GroupParPage setting before any request
     * is made.
     */
    private int pageSize = 100;
    /**
     * Collects the pages of one server refresh. It stays null until loadGroups creates it, and
     * each pull starts a new list.
     */
    private List<GroupInfoIfShow> fetchedGroups;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list);
        setTextRight(R.string.group);
        // initData must run before initViews, because initViews hands the filled groups list to
        // the adapter.
        initData();
        initViews();
        registerAddressBookReceiver();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.contact_group_list_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.action_create) {

            // Disables the create item's view so a second tap cannot start another picker;
            // openCreateGroup enables it again once the next screen has been started.
            findViewById(itemId).setEnabled(false);
            openCreateGroup();
        }

        return super.onOptionsItemSelected(menuItem);
    }

    public void initData() {
        // A setting value that is not a number makes Integer.parseInt throw here, during onCreate.
        pageSize = Integer.parseInt(SettingManager.getInstance().getValue(SettingManager.SettingKey.GroupParPage));
        groups = new ArrayList<>();
        groups.addAll(Api.getApiContacts().getGroupInfo());
    }

    public void initViews() {
        loadingDialog = new LoadingDialog2();

        groupListView = findViewById(R.id.lv_group);
        groupAdapter = new GroupListAdapter(this);
        groupAdapter.setGroups(groups);
        groupListView.setAdapter(groupAdapter);
        groupListView.setOnItemClickListener(itemClickListener);
        groupListView.setOnRefreshListenerHead(refreshListener);
    }

    public void registerAddressBookReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.taltanix.ADDRESS_BOOK_LOAD_FINISH");
        registerReceiver(addressBookReceiver, intentFilter);
    }

    private void unregisterAddressBookReceiver() {
        unregisterReceiver(addressBookReceiver);
    }

    /**
     * The Handler is built without a Looper argument, so it binds to the thread that constructs
     * the activity. Message 202 clears the list and refills it from the locally stored groups.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 202){
                // 用本地保存的群组重新填充列表
                groups.clear();
                groups.addAll(Api.getApiContacts().getGroupInfo());
                groupAdapter.setGroups(groups);
                groupAdapter.notifyDataSetChanged();
            }
        }
    };


    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // List positions are one ahead of the adapter's indexes, so row position 1 maps to
            // group 0.
            GroupInfoIfShow group = groupAdapter.getGroup(position - 1);
            // 没有会议模块时直接进入群聊
            if (Api.getApiAudioConference() != null){
                Intent intent = new Intent(GroupListActivity.this, GroupActivity.class);
                intent.putExtra("GROUP_ID", group.getId());
                startActivity(intent);
            }else{
                Router.startChatActivity(group.getId(), 2);
            }

        }
    };

    private DropdownListView.OnRefreshListener refreshListener = new DropdownListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadGroups();
        }
    };

    /**
     * Follows the server's paging headers: while a page has data and x-total-pages is greater than
     * x-page + 1, it asks for the next page with the same listener. With 3 total pages, page 0
     * leads to page 1, page 1 leads to page 2, and page 2 stops because 3 > 3 is false. If a
     * header is missing or not a number, both values stay 0, so 0 > 1 is false and the current
     * page counts as the last.
     */
    private OnRequestResultListener groupListListener = new OnRequestResultListener() {
        @Override
        public void onResult(Response<String> headersResponse, NiuxinResultInfo resultInfo) {
            if (resultInfo != null) {
                NiuxinGroupListInfo niuxinGroupListInfo = (NiuxinGroupListInfo) resultInfo;
                if (null != niuxinGroupListInfo.data) {
                    fetchedGroups.addAll(niuxinGroupListInfo.data);
                }
                HeadersResponse responseHeaders = headersResponse.getHeaders();
                int totalPage = 0;
                int page = 0;
                try {
                    totalPage = Integer.valueOf(responseHeaders.getHeaders().get("x-total-pages"));
                    page = Integer.valueOf(responseHeaders.getHeaders().get("x-page"));
                } catch (Exception e) {
                    log.error("headersResponse getHeaders() throw out an exception", e);
                }

                // A page with null data also ends paging, even if the headers report more pages.
                if (null != niuxinGroupListInfo.data && totalPage > page + 1) {
                    ContactNetwork.getInstance().requestGroupList(page+1, pageSize, groupListListener);
                    log.debug("page:" + pageSize);
                } else if (0 == resultInfo.status.code) {
                    //更新群组前请先清除初次拉取的数据，预防重复

                    groups.clear();
                    groups.addAll(fetchedGroups);

                    // The merged list is saved to local storage first, and the adapter then gets a
                    // fresh copy of what local storage returns rather than the groups field
                    // itself.
                    Api.getApiContacts().setGroupInfo(groups, true);
                    List<GroupInfoIfShow> groupsStoredInLocal = new ArrayList<>(Api.getApiContacts().getGroupInfo());

                    groupAdapter.setGroups(groupsStoredInLocal);
                    // Every branch ends the header refresh animation, so the list is never left in
                    // a refreshing state after a response.
                    groupListView.onRefreshCompleteHeader();
                } else {
                    groupListView.onRefreshCompleteHeader();
                }
            } else {
                // A null result means no parsed response came back; the user sees the
                // refresh-failed message.
                groupListView.onRefreshCompleteHeader();
                UiUtils.showMessage(getString(R.string.contact_refresh_failed));
            }
        }
    };

    /**
     * Dismisses the loading dialog before checking the outcome, so it closes on both success and
     * failure. On success the new group is built from the response data, inserted at index 0, and
     * the whole list is saved and shown again.
     */
    private OnRequestResultListener createGroupListener = new OnRequestResultListener() {
        @Override
        public void onResult(Response<String> response, NiuxinResultInfo result) {
            loadingDialog.dismissAllowingStateLoss();
            if (null != result && 0 == result.status.code) {
                NiuxinGroupInfo niuxinGroupInfo = (NiuxinGroupInfo) result;
                GroupInfoIfShow groupInfo = new GroupInfoIfShow();
                groupInfo.setId(niuxinGroupInfo.data.id);
                groupInfo.setName(niuxinGroupInfo.data.name);
                groupInfo.setContactIds(niuxinGroupInfo.data.contactIds);
                groups.add(0, groupInfo);
                Api.getApiContacts().setGroupInfo(groups, false);
                groupAdapter.setGroups(groups);
                groupAdapter.notifyDataSetChanged();
            } else {
                ToastUtils.showRes(R.string.Group_creation_failed);
            }
        }
    };

    /**
     * Registered in onCreate and unregistered in onDestroy. On the matching action it runs the
     * same local rebuild as onResume.
     */
    private BroadcastReceiver addressBookReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.taltanix.ADDRESS_BOOK_LOAD_FINISH")) {
                refreshGroups();
            }
        }
    };



    /**
     * Reads the contact-selection mode setting, defaulting to CHOOSE_CONTACT_CONTACT_MODE. Only
     * the organization mode starts a screen for a result (request 102). The other branch starts
     * ChooseContactOrGroupActivity without a result, passing GROUP_OPERATION_KEY 0.
     */
    private void openCreateGroup() {
        //先检查群组创建时组织的显示内容
        String byOrgOrByLoc = SettingManager.getInstance().getKeyValue("CHOOSE_CONTACT_MODE_KEY", "CHOOSE_CONTACT_CONTACT_MODE");

        if (byOrgOrByLoc.equals("CHOOSE_CONTACT_ORGANIZATION_CONTACT_MODE")) {

            Intent intent = new Intent(GroupListActivity.this, SelectOrganizationContactActivity.class);
            startActivityForResult(intent, 102);
        } else {

            Intent intent = new Intent(GroupListActivity.this, ChooseContactOrGroupActivity.class);
            intent.putExtra("GROUP_OPERATION_KEY", 0);
            startActivity(intent);
        }

        // Enables the create item again that onOptionsItemSelected disabled.
        findViewById(R.id.action_create).setEnabled(true);
    }

    /**
     * A new accumulator means pages from an earlier pull are not merged into this one; paging
     * always starts at page 0.
     */
    private void loadGroups() {
        fetchedGroups = new ArrayList<>();
        ContactNetwork.getInstance().requestGroupList(0, pageSize, groupListListener);
    }
    //更新
    public void refreshGroups() {
        // Does nothing until initViews has built the adapter.
        if (groupAdapter==null){
            Log.d("hh","groupAdapter为空");
        }else {
            // The rebuild goes through the handler instead of running inline, so it always runs on
            // the handler's thread, whichever caller triggered it.
            Message message = new Message();
            message.what = 202;
            handler.sendMessage(message);

            Log.d("hh","更新群组");
        }

    }

    @Override
    public void onActivityResult(int requestCode, int returncode, Intent params) {
        super.onActivityResult(requestCode, returncode, params);

        // Three result codes for request 102 are handled. Code 22 takes the picked ids from the
        // "ids" extra and builds a name with generalGroupName. Code 23 opens the picker again.
        // Code 20 reads the name and ids from ChooseContactOrGroupActivity's static fields. Any
        // other code is ignored.
        if (requestCode == 102 && returncode == 22) {

            // The dialog cannot be cancelled, so it stays up until createGroupListener dismisses
            // it.
            loadingDialog.show(getFragmentManager(), "");
            loadingDialog.setCancelable(false);
            loadingDialog.showLoading("创建群组中…");
            ArrayList<String> ids = params.getStringArrayListExtra("ids");

            String groupName = Api.getApiContacts().generalGroupName(ids);

            Api.getApiContacts().createGroup(groupName, ids, createGroupListener);
        } else if (requestCode == 102 && returncode == 23) {
            openCreateGroup();
        } else if (requestCode == 102 && returncode == 20) {

            loadingDialog.show(getFragmentManager(), "");
            loadingDialog.setCancelable(false);
            loadingDialog.showLoading("创建群组中…");
            String groupName = ChooseContactOrGroupActivity.groupName;

            Api.getApiContacts().createGroup(groupName, ChooseContactOrGroupActivity.selectedIds, createGroupListener);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterAddressBookReceiver();
        super.onDestroy();
    }
    @Override
    protected void onResume() {
        // Rebuilds the list from local storage each time the activity returns to the foreground.
        refreshGroups();

        super.onResume();
    }
    @Override
    protected boolean useEventBus() {
        return true;
    }
    /**
     * Delivered on the main thread. Events that report failure are ignored; successful ones
     * trigger the local rebuild.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateGroupResultEvent(RefreshGroupsEvent event) {
        if (event.isSuccess()) {
            refreshGroups();
        }
    }

}
