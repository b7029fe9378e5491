/*
 * Shows the user's organization as a tree of departments and contacts that can be searched,
 * refreshed from the server, and used to start a group chat. The tree is built on a worker
 * executor from the organization and contact lists cached behind Api.getApiContacts(), then handed
 * to the adapter on the UI thread. A pull or swipe refresh calls checkVersion. If the server's
 * version id differs from the stored one, organizations and then contacts are paged in, stored
 * with that version id, and the tree is rebuilt, re-running the search when search text is
 * present. Each keystroke starts a cancellable search, and a version counter keeps stale searches
 * from reaching the list. The overflow menu opens a contact picker whose result creates a group
 * and opens its chat.
 */
package com.taltanix.contact.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AutoCompleteTextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.CollectionUtils;
import com.taltanix.base.net.CryptoUtil;
import com.taltanix.base.net.base.OnRequestResultListener;
import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.base.utils.ToastUtils;
import com.taltanix.base.utils.UiUtils;
import com.taltanix.base.widget.LoadingDialog2;
import com.taltanix.base.widget.RecycleViewDivider;
import com.taltanix.base.widget.indexable.PullToRefreshIndexListView;
import com.taltanix.contact.feature.manager.OrganizationManager;
import com.taltanix.contact.ui.adapter.OrganizationTreeAdapter;
import com.taltanix.contact.ui.adapter.TreeNodeAdapter;
import com.taltanix.contact.ui.organizationsearch.OrganizationTreeBuilder;
import com.taltanix.mpublic.base.BaseToolbarActivity;
import com.taltanix.mpublic.bean.GroupInfoIfShow;
import com.taltanix.mpublic.bean.OrganizationInfo;
import com.taltanix.mpublic.bean.contact.InitSearchTreeCallback;
import com.taltanix.mpublic.bean.contact.OrganizationTreeNode;
import com.taltanix.mpublic.constants.ContactConstants;
import com.taltanix.mpublic.net.ContactNetwork;
import com.taltanix.mpublic.net.bean.NiuxinContactListInfo;
import com.taltanix.mpublic.net.bean.NiuxinGroupInfo;
import com.taltanix.mpublic.net.bean.NiuxinOrganizationListInfo;
import com.taltanix.mpublic.router.Router;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.sdk.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.koushikdutta.ion.Response;
import com.koushikdutta.ion.HeadersResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Screen state (tree, paging index, fetched pages, version ids) is shared by UI-thread callbacks,
 * network callbacks and executor tasks, so most UI work is routed back through runOnUiThread or
 * mainHandler.
 */
public class OrganizationActivity extends BaseToolbarActivity {

    /**
     * A cached pool grows on demand, so a tree build, a search and a storage task can run at the
     * same time rather than queuing behind each other.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Organization paging and then contact paging both use this index: each fetch resets it to 0
     * and advances it once per further page it requests.
     */
    private int pageIndex = 0;
    /**
     * Collects contact pages across listener callbacks until the last page arrives; it is then
     * stored and cleared on a separate thread.
     */
    private List<ContactInfo> contactList = new ArrayList<>();

    /**
     * Full tree built from cached data; onResume treats an empty list as "not loaded yet", so an
     * empty build result is rebuilt on every resume.
     */
    private List<OrganizationTreeNode> treeNodes = new ArrayList<>();

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity (the
     * main thread), so posts from contact-saving threads run on the UI thread.
     */
    private Handler mainHandler = new Handler();

    private PullToRefreshIndexListView organizationListView;

    private RecyclerView recyclerView;
    private OrganizationTreeAdapter treeAdapter;

    /**
     * Forwards every tree click to onNodeClick, which only acts on contact nodes.
     */
    TreeNodeAdapter.OnTreeNodeClickListener nodeClickListener = (node, position) -> onNodeClick(node, position);

    /**
     * Set by checkVersion from the server response and later passed when storing both
     * organizations and contacts, so the cached data carries the version it was fetched under.
     */
    private String newVersionId;

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Futures returned by OrganizationTreeBuilder.searchOrganizationTree for the latest search;
     * the next searchTree call cancels all of them before starting again.
     */
    private List<Future<?>> searchTasks;
    private AutoCompleteTextView searchInput;
    /**
     * Future of the outer search runnable, kept so a newer keystroke can cancel a search that has
     * not finished yet.
     */
    Future<?> searchTask;

    /**
     * Only onTextChanged does work: every text change, including deleting back to empty, starts a
     * fresh search.
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A null CharSequence is passed on as a null search string rather than as an empty
            // one.
            searchTree(s != null ? s.toString() : null);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * initViews runs before the receiver is registered because a broadcast calls
     * loadOrganizationTree, whose UI step needs treeAdapter, the list view and the swipe layout to
     * exist.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_organization);
        setTextRight(R.string.organization_contact);

        initViews();

        registerAddressBookReceiver();

    }

    /**
     * Building is skipped when a tree already exists, so returning to this screen keeps the
     * current (possibly filtered) list instead of rebuilding it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (CollectionUtils.isEmpty(treeNodes)) {
            loadOrganizationTree();
        }
    }

    /**
     * Reads the cached organization and contact lists on the caller's thread, builds the full tree
     * and its visible subset on the executor, then updates the adapter and ends both refresh
     * indicators on the UI thread.
     */
    private void loadOrganizationTree() {
        List<OrganizationInfo> organizationList = Api.getApiContacts().getOrganizationList();
        List<ContactInfo> appContacts = Api.getApiContacts().getAppContact();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                treeNodes = OrganizationTreeBuilder.buildOrganizationTree(appContacts, organizationList, 0);
                List<OrganizationTreeNode> visibleNodes = OrganizationTreeBuilder.getVisibleNodes(treeNodes);
                // Only the visible list is sorted; treeNodes keeps the builder's order, so sorting
                // affects what is displayed, not the stored tree.
                sortNodes(visibleNodes);
                // The unsorted full tree is handed back to the contacts API after every rebuild.
                Api.getApiContacts().setOrganizationTreeNodeList(treeNodes);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        treeAdapter.setNodes(treeNodes, visibleNodes);
                        treeAdapter.notifyDataSetChanged();
                        organizationListView.onRefreshCompleteHeader();
                        organizationListView.setEnabled(true);
                        swipeRefreshLayout.setRefreshing(false);
                        Log.i("RetryCallbackEncrypt", "finish initTree");
                    }
                });
            }
        });
    }

    /**
     * Used after a refresh while search text is present: it rebuilds and shows the full tree, then
     * re-runs the search so the filtered result replaces it when that search completes. Unlike
     * loadOrganizationTree, it neither sorts the visible nodes nor stores the tree in the contacts
     * API.
     */
    private void refreshTreeKeepingSearch() {
        final List<OrganizationInfo> organizationList = Api.getApiContacts().getOrganizationList();
        final List<ContactInfo> appContacts = Api.getApiContacts().getAppContact();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // 重建组织树
                treeNodes = OrganizationTreeBuilder.buildOrganizationTree(appContacts, organizationList, 0);

                // 获取可见节点
                List<OrganizationTreeNode> visibleNodes = OrganizationTreeBuilder.getVisibleNodes(treeNodes);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 更新适配器数据
                        treeAdapter.setNodes(treeNodes, visibleNodes);
                        // Until the re-triggered search calls back (and passes its version check),
                        // the adapter shows the unfiltered tree.
                        treeAdapter.notifyDataSetChanged();

                        // 重新触发搜索
                        searchTree(searchInput.getText().toString());

                        // 完成刷新
                        organizationListView.onRefreshCompleteHeader();
                        // Re-enables the list, which checkVersion disabled at the start of the
                        // refresh.
                        organizationListView.setEnabled(true);

                        // Like loadOrganizationTree, this also stops the swipe refresh spinner,
                        // because it is only reached from the refresh flow.
                        swipeRefreshLayout.setRefreshing(false);
                        Log.i("RetryCallbackEncrypt", "finish initTree");
                    }
                });
            }
        });
    }

    /**
     * Wires the list, the adapter and both refresh gestures, and attaches the search watcher last,
     * so text events only arrive once the adapter exists.
     */
    private void initViews() {
        // The dialog is created here once and reused for every group creation in onActivityResult.
        loadingDialog = new LoadingDialog2();

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL));

        organizationListView = (PullToRefreshIndexListView) findViewById(R.id.lv_organization);
        organizationListView.setFastScrollEnabled(false);
        organizationListView.setFastScrollAlwaysVisible(false);
        organizationListView.setScrollerHide();

        // The list header's pull-to-refresh and the SwipeRefreshLayout both start the same version
        // check.
        organizationListView.setOnRefreshListenerHead(() -> checkVersion());

        // treeNodes is still empty during onCreate, so the adapter starts with no rows; onResume
        // fills it.
        List<OrganizationTreeNode> visibleNodes = OrganizationTreeBuilder.getVisibleNodes(treeNodes);
        treeAdapter = new OrganizationTreeAdapter(organizationListView, this,
                treeNodes, visibleNodes, 0);
        treeAdapter.setOnTreeNodeClickListener(nodeClickListener);
        organizationListView.setAdapter(treeAdapter);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        // The swipe spinner cycles through these four colors while refreshing.
        swipeRefreshLayout.setColorSchemeResources(
                R.color.google_blue,
                R.color.google_green,
                R.color.google_red,
                R.color.google_yellow
        );

        // 监听下拉刷新动作
        swipeRefreshLayout.setOnRefreshListener(() -> checkVersion());

        // etSearchCondition
        searchInput = (AutoCompleteTextView) findViewById(R.id.etSearchCondition);
        searchInput.addTextChangedListener(searchWatcher);
    }

    /**
     * Contact nodes open ContactDetailActivity. Organization nodes do nothing here, and the method
     * returns true for every node either way.
     */
    private boolean onNodeClick(OrganizationTreeNode node, int position) {
        if (node.isContact()) {
            // 点击联系人跳转到详情页
            ContactInfo contactInfo = node.getContactInfo();
            Intent intent = new Intent(this, ContactDetailActivity.class);
            // The detail screen receives the contact id under "contactId" and the local-contact
            // flag under "LOCAL".
            intent.putExtra("contactId", contactInfo.id);
            intent.putExtra("LOCAL", contactInfo.isLocalContact);
            startActivity(intent);
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.contact_organization_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Request code 102 is matched in onActivityResult, together with result code 22, to create
        // a group from the picked contacts.
        if (item.getItemId() == R.id.action_create_group_chat) {
            startActivityForResult(new Intent(this, SelectOrganizationContactActivity.class), 102);
        }
                // super is called for every item, including the group chat action.
                return super.onOptionsItemSelected(item);
    }

    /**
     * Raised on the UI thread for each new search. A search runnable records the value when it
     * starts and only updates the list if it is unchanged when results arrive. Example: search "a"
     * records 1; typing "b" raises it to 2, so when "a" finishes, 1 != 2 and its results are
     * dropped.
     */
    private int searchVersion = 0;

    /**
     * Cancels the previous inner search futures and the outer runnable, bumps the version, and
     * submits a new runnable that reloads the cached lists and asks OrganizationTreeBuilder to
     * search them.
     */
    private void searchTree(String searchText) {
        // 取消之前的搜索任务
        if (!CollectionUtils.isEmpty(searchTasks)) {
            for (Future<?> searchTask : searchTasks) {
                // cancel(true) interrupts futures that are already running, not just queued ones.
                searchTask.cancel(true);
            }
            // Clearing prevents the same futures from being cancelled again on the next call.
            searchTasks.clear();
        }
        if (this.searchTask != null) {
            this.searchTask.cancel(true);
        }

        // 递增搜索版本号，过期的搜索结果不再刷新界面
        searchVersion++;

        // 创建新的搜索任务
        final String finalSearchText = searchText;
        Runnable searchRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    long startTime = System.currentTimeMillis();
                    // The version is captured when the runnable actually runs on the executor, not
                    // when it is submitted.
                    int currentVersion = searchVersion;
                    Log.i("initSearchTree", "start to initTree search string : " + finalSearchText);
                    // The cached lists are re-read on every search, so a search after a refresh
                    // sees the newly stored data.
                    List<OrganizationInfo> organizations = Api.getApiContacts().getOrganizationList();

                    List<ContactInfo> contacts;
                    contacts = Api.getApiContacts().getAppContact();

                    // searchTasks is replaced with this search's futures so the next keystroke can
                    // cancel them. The callback hops to the UI thread itself before touching the
                    // adapter.
                    searchTasks = OrganizationTreeBuilder.searchOrganizationTree(finalSearchText, contacts, organizations, 0,
                            new InitSearchTreeCallback() {
                                @Override
                                public void onFinishSearch(List<OrganizationTreeNode> searchTreeNodes) {
                                    // 获取可见节点
                                    List<OrganizationTreeNode> visibleNodes = OrganizationTreeBuilder.getVisibleNodes(searchTreeNodes);
                                    // Search results are sorted the same way as a full load, so
                                    // filtered and unfiltered lists share one order.
                                    sortNodes(visibleNodes);

                                    Log.i("initSearchTree", "onFinishSearch, search string : " + finalSearchText);
                                    // Results from a search that has since been superseded are
                                    // logged but never shown.
                                    if (currentVersion == searchVersion) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // 更新适配器数据
                                                treeAdapter.setNodes(searchTreeNodes, visibleNodes);
                                                treeAdapter.notifyDataSetChanged();

                                                // Also ends a header refresh, because
                                                // refreshTreeKeepingSearch relies on this search to
                                                // finish displaying results.
                                                organizationListView.onRefreshCompleteHeader();
                                                organizationListView.setEnabled(true);
                                                Log.i("initSearchTree", "finish initTree,takes time " + (System.currentTimeMillis() - startTime) + " search string : "
                                                        + finalSearchText);
                                            }
                                        });
                                    }
                                }
                            });

                } catch (InterruptedException e) {
                    // InterruptedException reaches here when a newer search cancels this one; it
                    // is logged and the list is left unchanged.
                    Log.i("initSearchTree", "searchRunnable throw out exception", e);
                }
            }
        };

        // 提交搜索任务
        searchTask = executor.submit(searchRunnable);
    }

    /**
     * Disables the list and asks the server for the current version id. A failed or non-zero
     * status ends the refresh. Otherwise the decrypted JSON's data.versionId is compared with the
     * stored version, and either a full fetch starts or the refresh ends unchanged.
     */
    private void checkVersion() {
        organizationListView.setEnabled(false);
        ContactNetwork.getInstance().getVersionId(new OnRequestResultListener() {
            @Override
            public void onResult(Response<String> response, NiuxinResultInfo baseApiResultInfo) {
                // A null result and a non-zero status code are both treated as failure.
                if (baseApiResultInfo == null || baseApiResultInfo.getStatus().code != 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            organizationListView.onRefreshCompleteHeader();
                            organizationListView.setEnabled(true);

                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                    return;
                }
                String infoString = response.getResult();
                // The body is encrypted and must be decrypted with CryptoUtil before it can be
                // parsed as JSON.
                infoString = CryptoUtil.decrypt(infoString);
                if (infoString != null) {
                    JsonParser jsonParser = new JsonParser();
                    JsonObject jsonObject = (JsonObject) jsonParser.parse(infoString);
                    if (jsonObject.get("data") != null) {
                        // The version sits one level down, as in {"data":{"versionId":...}}, and
                        // is kept in newVersionId for the storage calls that follow.
                        jsonObject = (JsonObject) jsonObject.get("data");
                        newVersionId = jsonObject.get("versionId").getAsString();
                        String oldVersionId = OrganizationManager.getInstance()
                                .getVersionId();

                        // String.equals returns false for null, so when no version has been stored
                        // yet the full fetch always runs.
                        if (!newVersionId.equals(oldVersionId)) {
                            fetchOrganizationList();
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    organizationListView.onRefreshCompleteHeader();
                                    organizationListView.setEnabled(true);
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Requests organization pages from index 0 into a local list captured by the listener. The
     * same listener instance is passed for every later page, so the list keeps growing until the
     * last page arrives and is then stored.
     */
    private void fetchOrganizationList() {
        pageIndex = 0;
        List<OrganizationInfo> organizationList = new ArrayList<>();
        ContactNetwork.getInstance()
                .requestOrganizationList(
                        pageIndex,
                        ContactConstants.CONTACT_COUNT_PER_PAGE,
                        new OnRequestResultListener() {

                            @Override
                            public void onResult(Response<String> response, NiuxinResultInfo baseApiResultInfo) {
                                if (baseApiResultInfo == null || baseApiResultInfo.status.code != 0) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A failed page abandons the whole fetch; pages
                                            // already collected in the local list are not stored.
                                            UiUtils.show(getResources().getString(R.string.update_organization_fail));
                                            organizationListView.onRefreshCompleteHeader();
                                            organizationListView.setEnabled(true);
                                            swipeRefreshLayout.setRefreshing(false);
                                        }
                                    });
                                    return;
                                }

                                HeadersResponse responseHeaders = response.getHeaders();
                                int totalPages = 0, page = 0;
                                try {
                                    // Missing or non-numeric headers make Integer.valueOf throw,
                                    // which leaves both at 0, so paging stops after the current
                                    // page.
                                    totalPages = Integer.valueOf(responseHeaders.getHeaders().get("x-total-pages"));
                                    page = Integer.valueOf(responseHeaders.getHeaders().get("x-page"));
                                } catch (Exception e) {
                                }

                                // On a successful organization-list request, the result is treated
                                // as NiuxinOrganizationListInfo to reach its data list.
                                NiuxinOrganizationListInfo responseInfo = (NiuxinOrganizationListInfo) baseApiResultInfo;

                                if (responseInfo.data != null) {
                                    organizationList.addAll(responseInfo.data);
                                }

                                // Example: with x-total-pages 3 and x-page 1, ++page gives 2 and 3
                                // > 2 requests another page; with x-page 2, ++page gives 3 and
                                // paging stops. A page with null data also stops paging.
                                if (responseInfo.data != null && totalPages > ++page) {
                                    pageIndex++;
                                    ContactNetwork.getInstance()
                                            .requestOrganizationList(
                                                    pageIndex,
                                                    ContactConstants.CONTACT_COUNT_PER_PAGE,
                                                    this);
                                } else if (baseApiResultInfo.status.code == 0) {
                                    // Failures returned earlier, so this branch runs whenever
                                    // paging ends. Storage runs on the executor, off the thread
                                    // delivering the network callback.
                                    executor.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Contacts are fetched only after the organizations
                                            // are stored under newVersionId, so the tree rebuild
                                            // that follows sees both updated lists.
                                            Api.getApiContacts().setOrganizationList(newVersionId, organizationList);
                                            organizationList.clear();

                                            // 获取完组织机构，再拉最新的联系人
                                            fetchContacts();
                                        }
                                    });
                                }
                            }
                        });
    }

    /**
     * Resets the shared page index and clears leftovers from any earlier fetch before requesting
     * contact page 0 through contactPageListener.
     */
    private void fetchContacts() {
        pageIndex = 0;
        contactList.clear();
        ContactNetwork.getInstance()
                .requestContactList(
                        pageIndex,
                        ContactConstants.CONTACT_COUNT_PER_PAGE,
                        contactPageListener);
    }

    /**
     * Field listener reused for every contact page. Pages accumulate in contactList. After the
     * last page, a zero status stores the contacts and rebuilds the tree, a non-zero status only
     * ends the header refresh, and a null result only stops the swipe spinner and shows a toast.
     */
    private OnRequestResultListener contactPageListener = new OnRequestResultListener() {
        @Override
        public void onResult(Response<String> response, NiuxinResultInfo baseApiResultInfo) {
            if (baseApiResultInfo != null) {
                HeadersResponse responseHeaders = response.getHeaders();
                int totalPages = 0, page = 0;
                try {
                    totalPages = Integer.valueOf(responseHeaders.getHeaders().get("x-total-pages"));
                    page = Integer.valueOf(responseHeaders.getHeaders().get("x-page"));
                } catch (Exception e) {
                }
                // The result is treated as NiuxinContactListInfo to reach its data list.
                NiuxinContactListInfo responseInfo = (NiuxinContactListInfo) baseApiResultInfo;
                if (responseInfo.data != null) {
                    contactList.addAll(responseInfo.data);
                }

                // The same rule as organization paging applies: another page is requested while
                // x-total-pages exceeds x-page + 1 and the page returned data.
                if (responseInfo.data != null && totalPages > ++page) {
                    pageIndex++;
                    ContactNetwork.getInstance()
                            .requestContactList(
                                    pageIndex,
                                    ContactConstants.CONTACT_COUNT_PER_PAGE,
                                    this);
                } else if (baseApiResultInfo.status.code == 0) {
                    // 后台开启一个线程去存储最新的通讯录
                    new Thread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            // Saving runs on a new plain thread, then the list is
                                            // cleared and the rebuild is posted to the main
                                            // thread.
                                            Api.getApiContacts()
                                                    .setContact(
                                                            newVersionId,
                                                            contactList
                                                    );
                                            contactList.clear();
                                            mainHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // 在这里处理最新通讯录和组织机构树的刷新逻辑
                                                    if (searchInput.getText().toString().trim().length() > 0) {
                                                        refreshTreeKeepingSearch();
                                                    } else {
                                                        loadOrganizationTree();
                                                    }
                                                }
                                            });
                                        }
                                    })
                            .start();
                } else {
                    // A non-zero final status re-enables the list header; the swipe spinner is not
                    // stopped on this path.
                    mainHandler.post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    organizationListView.onRefreshCompleteHeader();
                                    organizationListView.setEnabled(true);
                                }
                            });
                }
            } else {
                // 恢复swipeRefreshLayout的处理状态
                mainHandler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(false);
                                ToastUtils.showRes(R.string.contact_refresh_failed);
                            }
                        });
            }
        }
    };

    /**
     * Created in initViews and shown only while a group is being created.
     */
    private LoadingDialog2 loadingDialog;

    /**
     * Handles only request 102 with result 22. A non-cancelable loading dialog is shown, a group
     * name is generated from the picked ids in the "ids" extra, and the group is created, with
     * groupCreateListener taking over.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 102 && resultCode == 22) {
            loadingDialog.show(getFragmentManager(), "");
            loadingDialog.setCancelable(false);
            loadingDialog.showLoading(getResources().getString(R.string.create_group_processing));
            // 生成群名称
            ArrayList<String> participants = data.getStringArrayListExtra("ids");
            String groupName = Api.getApiContacts().generalGroupName(participants);
            // 创建群组
            Api.getApiContacts().createGroup(groupName, participants, groupCreateListener);
        }
    }

    /**
     * Dismisses the loading dialog first on every outcome. On success it prepends the new group to
     * the cached group list, saves that list and opens the group's chat; otherwise it shows a
     * failure message.
     */
    private OnRequestResultListener groupCreateListener = new OnRequestResultListener() {
        @Override
        public void onResult(Response<String> response, NiuxinResultInfo baseApiResultInfo) {
            // dismissAllowingStateLoss avoids an exception if the callback arrives after the
            // activity's state has been saved.
            loadingDialog.dismissAllowingStateLoss();
            if (baseApiResultInfo != null && baseApiResultInfo.status.code == 0) {
                NiuxinGroupInfo niuxinGroupInfo = (NiuxinGroupInfo) baseApiResultInfo;
                GroupInfoIfShow groupInfo = new GroupInfoIfShow();
                groupInfo.setId(niuxinGroupInfo.data.id);
                groupInfo.setName(niuxinGroupInfo.data.name);
                groupInfo.setContactIds(niuxinGroupInfo.data.contactIds);
                // Copying into a new ArrayList lets the insert at index 0 avoid modifying the list
                // returned by getGroupInfo.
                List<GroupInfoIfShow> groupList = new ArrayList<>(Api.getApiContacts().getGroupInfo());
                // 最新创建的群组放在列表最前面
                groupList.add(0, groupInfo);
                Api.getApiContacts().setGroupInfo(groupList, false);

                            // 创建完群组跳转到聊天界面
                Router.startChatActivity(groupInfo.getId(), 2);
            } else {
                UiUtils.show(getResources().getString(R.string.fail_to_create_group));
            }
        }
    };

    /**
     * Registered once in onCreate and removed in onDestroy, so the receiver lives for the whole
     * activity lifetime.
     */
    private void registerAddressBookReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.taltanix.ADDRESS_BOOK_LOAD_FINISH");
        registerReceiver(addressBookReceiver, filter);
    }

    private void unregisterAddressBookReceiver() {
        unregisterReceiver(addressBookReceiver);
    }

    @Override
    public void onDestroy() {
        unregisterAddressBookReceiver();
        super.onDestroy();
    }

    /**
     * Rebuilds the tree from cached data whenever the address-book-load-finished broadcast
     * arrives.
     */
    private BroadcastReceiver addressBookReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The action is checked again, so any other intent that reaches this receiver
                    // is ignored.
                    if (Objects.equals(intent.getAction(), "com.taltanix.ADDRESS_BOOK_LOAD_FINISH")) {
                        loadOrganizationTree();
                    }
                }
            };

    /**
     * Sorts the given list in place: two organizations by their sort value, two contacts by their
     * sort value, and an organization paired with a contact compares as equal.
     */
    private void sortNodes(List<OrganizationTreeNode> nodeList) {
        Collections.sort(nodeList, new Comparator() {
            public int compare(Object arg0, Object arg1) {
                OrganizationTreeNode node0 = (OrganizationTreeNode) arg0;
                OrganizationTreeNode node1 = (OrganizationTreeNode) arg1;

                return compareNodes(node0, node1);
            }

            public int compareNodes(OrganizationTreeNode node0, OrganizationTreeNode node1) {
                if (!node0.isContact() && !node1.isContact()) {
                    // The difference is reduced to its sign. Example: sort values 3 and 5 give -2,
                    // so -1 is returned and the node with 3 comes first.
                    int sort = node0.getOrganizationInfo().getSort() - node1.getOrganizationInfo().getSort();
                    if (sort > 0) {
                        return 1;
                    } else if (sort < 0) {
                        return -1;
                    }
                } else if (node0.isContact() && node1.isContact()) {
                    int sort = node0.getContactInfo().getSort() - node1.getContactInfo().getSort();
                    if (sort > 0) {
                        return 1;
                    } else if (sort < 0) {
                        return -1;
                    }
                }
                return 0;
            }
        });
    }
}
