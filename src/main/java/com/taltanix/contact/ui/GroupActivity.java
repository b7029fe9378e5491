/*
 * Shows one contact group's members and runs the group actions: chat, audio and video conferences,
 * inviting members, renaming and leaving. The group id comes from the launching intent's
 * "GROUP_ID" extra. refreshGroup re-reads that group from the contacts API on every resume and
 * rebuilds the member list and title. Invite and exit requests run on a single background thread.
 * After an invite, every page of the group list is reloaded through groupListListener before the
 * screen refreshes. After an exit, the exitRequested flag makes the next successful
 * RefreshGroupsEvent close the screen. One shared loadingDialog shows confirmation, progress and
 * completion across these asynchronous steps.
 */
package com.taltanix.contact.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.taltanix.base.net.base.OnRequestResultListener;
import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.base.setting.SettingManager;
import com.taltanix.base.utils.CommonUtils;
import com.taltanix.base.utils.ToastUtils;
import com.taltanix.base.widget.LoadingDialog2;
import com.taltanix.contact.ui.adapter.ContactListAdapter;
import com.taltanix.contact.ui.adapter.UploadTypeAdapter;
import com.taltanix.mpublic.base.BaseToolbarActivity;
import com.taltanix.mpublic.bean.GroupInfo;
import com.taltanix.mpublic.bean.GroupInfoIfShow;
import com.taltanix.mpublic.bean.contact.event.RefreshGroupsEvent;
import com.taltanix.mpublic.net.ContactNetwork;
import com.taltanix.mpublic.net.bean.NiuxinGroupListInfo;
import com.taltanix.mpublic.router.Router;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.sdk.R;
import com.google.gson.Gson;
import com.koushikdutta.ion.HeadersResponse;
import com.koushikdutta.ion.Response;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acts as its own click listener for the bottom action buttons wired in onCreate. onClick tells
 * them apart by view id.
 */
public class GroupActivity extends BaseToolbarActivity implements View.OnClickListener {
    
    private static final Logger logger = LoggerFactory.getLogger(GroupActivity.class);
    private ListView memberListView;
    /**
     * Reused for every refresh: refreshGroup clears and refills it, then hands it to
     * memberAdapter.
     */
    private List<ContactInfo> members = new ArrayList<ContactInfo>();
    private ContactListAdapter memberAdapter;
    private LinearLayout operationLayout;
    private ListView operationTypeList;
    private UploadTypeAdapter operationAdapter;
    private LoadingDialog2 loadingDialog;
    /**
     * Collects group-list pages during a reload. It is created fresh only in sendInviteRequest, so
     * groupListListener depends on that call having run first.
     */
    private List<GroupInfoIfShow> groupInfos;
    /**
     * Set to zero only for the first page request. Later pages take their index from the x-page
     * response header instead.
     */
    private int currentPage;
    
    /**
     * Assigned in refreshGroup, which onResume calls, so the click handlers and network calls use
     * the id read on the latest resume.
     */
    private String groupId;
    
    private LinearLayout conferenceOperationLayout;
    /**
     * Set once an exit request has returned. While it is true, a successful group refresh event
     * finishes this activity instead of redrawing it.
     */
    private boolean exitRequested = false;
    /**
     * One worker thread, so invite and exit requests leave the main thread and run one at a time,
     * in the order they were submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info);
        memberListView = (ListView) findViewById(R.id.lv_contact);
        // Rows in memberAdapter follow the order of members, so the click listener can turn a
        // tapped position straight into a contact.
        memberListView.setOnItemClickListener(memberClickListener);
        memberAdapter = new ContactListAdapter(GroupActivity.this, R.layout.group_member_item);
        memberListView.setAdapter(memberAdapter);
        initOperationMenu();
        findViewById(R.id.group_chat).setOnClickListener(this);
        findViewById(R.id.group_conference).setOnClickListener(this);
        findViewById(R.id.group_video_conference).setOnClickListener(this);
        findViewById(R.id.group_sms).setOnClickListener(this);
        findViewById(R.id.group_conference_btn).setOnClickListener(this);
        findViewById(R.id.configuration_conference_btn).setOnClickListener(this);
        findViewById(R.id.group_operation_invite).setOnClickListener(this);
        conferenceOperationLayout = (LinearLayout) findViewById(R.id.group_conference_operation);
        // Tapping the conference overlay's background hides it. The group_conference button in
        // onClick toggles it back.
        conferenceOperationLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                conferenceOperationLayout.setVisibility(View.GONE);
            }
        });
        // A single dialog instance serves as the exit confirmation, the loading indicator and the
        // progress display for rename and invite.
        loadingDialog = new LoadingDialog2();
    }
    
    /**
     * Rebuilds the screen from the contacts API's current copy of the group. A name longer than 11
     * characters is cut to its first 10 plus "...": a 12-character name becomes 13 characters,
     * while an 11-character name is kept whole. When the group has members, the count is appended,
     * for example "Team(4)". With no members, the title carries no count and the list is emptied.
     */
    private void refreshGroup() {
        groupId = getIntent().getStringExtra("GROUP_ID");
        GroupInfoIfShow group = Api.getApiContacts().getGroup(groupId);
        String userName = group.getName();
        if (userName.length() > 11) {
            userName = userName.substring(0, 10) + "...";
        }
        setTitleText(userName);
        List<String> memberIds = group.getContactIds();
        members.clear();
        if (memberIds != null && memberIds.size() > 0) {
            ContactInfo contactInfo;
            // Each id is resolved to a ContactInfo in the group's own id order, so list positions
            // match that order.
            for (String id : memberIds) {
                contactInfo = Api.getApiContacts().getContactById(id);
                members.add(contactInfo);
            }
            setTitleText(userName + "(" + memberIds.size() + ")");
        }
        // The adapter is cleared before reloading, so members removed from the group do not remain
        // on screen.
        memberAdapter.clearContacts();
        memberAdapter.loadContacts(members);
        memberAdapter.notifyDataSetChanged();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.contact_group_activity, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The overflow item toggles the rename/exit overlay. Other items fall through to the
        // superclass.
        if (id == R.id.action_more) {
            if (operationLayout.getVisibility() == View.GONE) {
                operationLayout.setVisibility(View.VISIBLE);
            } else {
                operationLayout.setVisibility(View.GONE);
            }
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void onResume() {
        // Runs on every return to this screen, including coming back from contact details, the
        // invite picker or rename, so changes made elsewhere appear here.
        refreshGroup();
        super.onResume();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * Builds the overlay menu. Rename sits at index 0 and exit at index 1, and
     * operationItemClickListener branches on exactly those positions. iconList must keep the same
     * order as items.
     */
    private void initOperationMenu() {
        List<String> items = new ArrayList<String>();
        String invite = getString(R.string.contact_group_invite);
        String rename = getString(R.string.contact_group_rename);
        String exitGroup = getString(R.string.contact_group_exit);
        items.add(rename);
        items.add(exitGroup);
        List<Integer> iconList = new ArrayList<Integer>();
        iconList.add(R.drawable.menu_rename);
        iconList.add(R.drawable.quit);
        operationLayout = findViewById(R.id.group_operation);
        operationLayout.setOnClickListener(operationLayoutClickListener);
        operationTypeList = findViewById(R.id.operation_type_list);
        operationTypeList.setOnItemClickListener(operationItemClickListener);
        operationAdapter = new UploadTypeAdapter(items, this, iconList, false, -1, null, getResources().getColor(R.color.white));
        operationTypeList.setAdapter(operationAdapter);
    }
    
    private AdapterView.OnItemClickListener memberClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(getBaseContext(), ContactDetailActivity.class);
            // Opens the detail screen for the tapped member, passing its id and whether it is a
            // local contact.
            ContactInfo contact = memberAdapter.getContact(position);
            intent.putExtra("contactId", contact.id);
            intent.putExtra("LOCAL", contact.isLocalContact);
            startActivity(intent);
        }
    };
    
    private void startInvite() {
        // Falls back to the contact mode when no choice is stored. The organization picker is
        // started for result 233: result 22 returns "ids" to invite, and result 23 reopens the
        // picker through startInvite. The other picker is started without a result and gets
        // operation key 1 plus the group id.
        String type = SettingManager.getInstance().getKeyValue("CHOOSE_CONTACT_MODE_KEY", "CHOOSE_CONTACT_CONTACT_MODE");
        if (type.equals("CHOOSE_CONTACT_ORGANIZATION_CONTACT_MODE")) {
            Intent intent = new Intent(GroupActivity.this, SelectOrganizationContactActivity.class);
            intent.putExtra("GROUP_ID", groupId);
            startActivityForResult(intent, 233);
        } else {
            Intent intent = new Intent(GroupActivity.this, ChooseContactOrGroupActivity.class);
            intent.putExtra("GROUP_OPERATION_KEY", 1);
            intent.putExtra("GROUP_OR_CONTACT_ID_KEY", groupId);
            startActivity(intent);
        }
    }
    
    private void exitGroup() {
        // The exit request is made from the executor thread, not the UI thread.
        executor.execute(() -> sendExitRequest());
    }
    
    private void sendExitRequest() {
        ContactInfo me = Api.getApiAuth().getMyContactInfo();
        String myId = me.id;
        ContactNetwork.getInstance().exitGroup(groupId, myId, new OnRequestResultListener() {
            @Override
            public void onResult(Response<String> response, NiuxinResultInfo info) {
                loadingDialog.showLoading(getString(R.string.contact_start_to_update_group));
                if (Api.getApiIntercom() != null) {
                    Api.getApiIntercom().closeIntercom(groupId);
                }
                Api.getApiContacts().start2UpdateGroup();
                if (Api.getApiConversation() != null) {
                    Api.getApiConversation().quitRoomByGroupId(groupId);
                }
                exitRequested = true;
                if(info==null||info.status.code!=0){
                    ToastUtils.showRes(R.string.contact_exit_group_fail);
                }
            }
        });
    }
    
    private void inviteMembers(List<String> ids) {
        executor.execute(() -> sendInviteRequest(ids));
    }
    
    private void sendInviteRequest(List<String> ids) {
        // addGroupMembers takes an array, so the picked id list is copied into one of the same
        // length.
        String[] members = ids.toArray(new String[ids.size()]);
        ContactNetwork.getInstance().addGroupMembers(groupId, members, new OnRequestResultListener() {
            @Override
            public void onResult(Response<String> response, NiuxinResultInfo info) {
                loadingDialog.showLoading(getString(R.string.contact_start_to_update_group));
                // Starting from a new list at page zero keeps pages from an earlier reload out of
                // this one.
                groupInfos = new ArrayList<GroupInfoIfShow>();
                currentPage = 0;
                String pageSives = SettingManager.getInstance().getValue(SettingManager.SettingKey.GroupParPage);
                
                // The first page uses the page size from settings, and later pages in
                // groupListListener read the same setting, so every page uses one size. A
                // non-numeric setting makes parseInt throw here.
                ContactNetwork.getInstance().requestGroupList(currentPage, Integer.parseInt(pageSives), groupListListener);
            }
        });
    }
    
    /**
     * Sends the group back with its id and member ids unchanged and only the name replaced,
     * serialized to JSON with Gson. The updateGroup call is started on an io-scheduler thread when
     * the Observable is subscribed.
     */
    private void renameGroup(final String newName) {
        final GroupInfoIfShow group = Api.getApiContacts().getGroup(groupId);
        GroupInfo groupInfo = new GroupInfo();
        groupInfo.setId(group.getId());
        groupInfo.setName(newName);
        groupInfo.setContactIds(group.getContactIds());
        
        final String json = new Gson().toJson(groupInfo);
        
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                ContactNetwork.getInstance().updateGroup(group.getId(), json, new OnRequestResultListener() {
                    @Override
                    public void onResult(Response<String> response, NiuxinResultInfo info) {
                        // The dialog is dismissed on any result. The local group name and the
                        // title change only when info is not null, and they use the same
                        // truncation and count rules as refreshGroup.
                        loadingDialog.dismissAllowingStateLoss();
                        if (info != null) {
                            group.setName(newName);
                            String showName = newName;
                            if (showName.length() > 11) {
                                showName = showName.substring(0, 10) + "...";
                            }
                            setTitleText(showName);
                            List<String> memberIds = group.getContactIds();
                            if (memberIds != null && memberIds.size() > 0) {
                                setTitleText(showName + "(" + memberIds.size() + ")");
                            }
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request and result codes: 233 with 22 invites the returned "ids", 233 with 23 reopens
        // the invite picker, 234 with 111 renames to "GROUP_NAME", and 2341 with any result closes
        // this screen. The dialog is shown as non-cancelable before the work starts, so it stays
        // up until a callback dismisses it.
        if (requestCode == 233 && resultCode == 22) {
            loadingDialog.show(getFragmentManager(), "");
            loadingDialog.setCancelable(false);
            loadingDialog.showLoading(getString(R.string.contact_start_to_invite_group_member));
            ArrayList<String> membersInvited = data.getStringArrayListExtra("ids");
            inviteMembers(membersInvited);
        } else if (requestCode == 233 && resultCode == 23) {
            startInvite();
        } else if (requestCode == 234 && resultCode == 111) {
            loadingDialog.show(getFragmentManager(), "");
            loadingDialog.setCancelable(false);
            loadingDialog.showLoading(getString(R.string.contact_start_to_modify_group));
            String newName = data.getStringExtra("GROUP_NAME");
            renameGroup(newName);
        }
        else if (requestCode == 2341) {
            finish();
        }
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.group_chat) {
            // Chat is started for result 2341, so returning from it ends this screen in
            // onActivityResult.
            Router.startChatActivityForResult(currentActivity, groupId, 2,
                2341);
        } else if (id == R.id.group_conference) {
            if (conferenceOperationLayout.getVisibility() == View.GONE) {
                conferenceOperationLayout.setVisibility(View.VISIBLE);
            } else {
                conferenceOperationLayout.setVisibility(View.GONE);
            }
        } else if (id == R.id.group_video_conference) {
            // Starts a video conference for this group, passing a new code from
            // CommonUtils.generateRandomCode(9).
            Router.startVideoConferenceGMeetActivity(CommonUtils.generateRandomCode(9),groupId);
        } else if (id == R.id.group_conference_btn) {
            // Both conference buttons hide the overlay first, so it is closed when the user comes
            // back.
            conferenceOperationLayout.setVisibility(View.GONE);
            Router.startConferenceActivity(groupId, true);
        } else if (id == R.id.configuration_conference_btn) {
            conferenceOperationLayout.setVisibility(View.GONE);
            Router.startConferenceSettingActivity(groupId);
        } else if (id == R.id.group_operation_invite) {
            startInvite();
        }
    }
    
    private View.OnClickListener operationLayoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only a click on the overlay root itself hides it. Item clicks are handled by
            // operationItemClickListener.
            if (v.getId() == R.id.group_operation) {
                operationLayout.setVisibility(View.GONE);
            }
        }
    };
    
    private AdapterView.OnItemClickListener operationItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            operationLayout.setVisibility(View.GONE);
            
            // Position 0 opens the rename screen with the current name and waits for result 234.
            // Position 1 asks for confirmation: the first choice shows exit progress and calls
            // exitGroup, and the second choice just closes the dialog.
            if (position == 0) {
                Intent intent = new Intent(GroupActivity.this, GroupRenameActivity.class);
                intent.putExtra("GROUP_NAME", Api.getApiContacts().getGroup(groupId).name);
                startActivityForResult(intent, 234);
            } else if (position == 1) {
                loadingDialog.show(getFragmentManager(), "");
                loadingDialog.setCancelable(false);
                loadingDialog.showError(getString(R.string.contact_confirm_to_exit_group));
                loadingDialog.setOnChoose1Listener(new LoadingDialog2.OnChooseListener() {
                    @Override
                    public void onChoose() {
                        loadingDialog.showLoading(getString(R.string.contact_start_to_exit_group));
                        exitGroup();
                    }
                });
                loadingDialog.setOnChoose2Listener(new LoadingDialog2.OnChooseListener() {
                    @Override
                    public void onChoose() {
                        loadingDialog.dismissAllowingStateLoss();
                    }
                });
            }
        }
    };
    
    /**
     * Adds each page to groupInfos and keeps requesting the next page while the headers report
     * more. For example, with x-total-pages 3, page 0 requests 1, page 1 requests 2, and page 2
     * stops because 3 > 3 is false. A page with null data also stops the loop. The finished list
     * is stored only when the last response has status code 0.
     */
    private OnRequestResultListener groupListListener = new OnRequestResultListener() {
        @Override
        public void onResult(Response<String> headersResponse, NiuxinResultInfo info) {
            System.out.println("aaaaaaaaa-------------------加载群组列表");
            if (info != null) {
                NiuxinGroupListInfo tmpUserInfo = (NiuxinGroupListInfo) info;
                if (tmpUserInfo.data != null) {
                    groupInfos.addAll(tmpUserInfo.data);
                }
                HeadersResponse headers = headersResponse.getHeaders();
                int totalPage = 0;
                int page = 0;
                // A missing or non-numeric header makes valueOf throw. totalPage and page then
                // keep whatever was parsed before the exception, so a failure on the first header
                // stops paging.
                try {
                    totalPage = Integer.valueOf(headers.getHeaders().get("x-total-pages"));
                    page = Integer.valueOf(headers.getHeaders().get("x-page"));
                } catch (Exception ex) {
                    logger.error("headersResponse getHeaders() throw out an exception", ex);
                }
                
                if (tmpUserInfo.data != null && totalPage > page + 1) {
                    ContactNetwork.getInstance().requestGroupList(page + 1, Integer.parseInt(SettingManager.getInstance().getValue(SettingManager.SettingKey.GroupParPage)), groupListListener);
                } else {
                    if (info.status.code == 0) {
                        loadingDialog.dismissAllowingStateLoss();
                        // Passes the complete list to the contacts API, then redraws from it, so
                        // the title and members show the invited contacts.
                        Api.getApiContacts().setGroupInfo(groupInfos, true);
                        refreshGroup();
                    } else {
                        loadingDialog.dismissAllowingStateLoss();
                    }
                }
            } else {
                loadingDialog.dismissAllowingStateLoss();
            }
        }
    };
    
    @Override
    protected boolean useEventBus() {
        return true;
    }
    
    /**
     * Delivered on the main thread, so the dialog, finish and list updates here run on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateGroupResultEvent(RefreshGroupsEvent event) {
        if (event.isSuccess()) {
            // When an exit was requested, a successful group refresh closes this screen;
            // refreshGroup below is skipped in that case.
            if (exitRequested) {
                loadingDialog.dismissAllowingStateLoss();
                exitRequested = false;
                finish();
                return;
            }
            refreshGroup();
        } else {
            loadingDialog.dismissAllowingStateLoss();
            // On failure the flag is cleared, so a later successful refresh redraws the screen
            // rather than closing it.
            if (exitRequested) {
                exitRequested = false;
            }
            ToastUtils.showRes(R.string.contact_update_group_fail);
        }
    }
}
