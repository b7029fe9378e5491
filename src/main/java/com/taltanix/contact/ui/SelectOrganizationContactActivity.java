/*
 * Lets the user pick contacts from an organization tree and returns their ids to the caller. The
 * tree is built on a single-thread executor from the locally stored organizations and contacts,
 * then handed to the adapter on the UI thread. A pull-down compares the server version id with the
 * stored one. When they differ, it downloads every organization page and then every contact page,
 * stores both under the new version, and rebuilds the tree. The selection is saved before each
 * rebuild and restored by id. The confirm menu item shows only while contacts are selected.
 */
package com.taltanix.contact.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AutoCompleteTextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.taltanix.base.net.CryptoUtil;
import com.taltanix.base.net.base.OnRequestResultListener;
import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.base.utils.UiUtils;
import com.taltanix.base.widget.indexable.PullToRefreshIndexListView;
import com.taltanix.contact.feature.manager.AppContactManager;
import com.taltanix.contact.feature.selection.RefreshCallback;
import com.taltanix.contact.ui.adapter.OrganizationSelectAdapter;
import com.taltanix.contact.ui.adapter.TreeNodeAdapter;
import com.taltanix.contact.ui.organizationsearch.OrganizationTreeBuilder;
import com.taltanix.mpublic.base.BaseToolbarActivity;
import com.taltanix.mpublic.bean.contact.OrganizationTreeNode;
import com.taltanix.mpublic.constants.ContactConstants;
import com.taltanix.mpublic.net.ContactNetwork;
import com.taltanix.mpublic.net.bean.NiuxinContactListInfo;
import com.taltanix.mpublic.net.bean.NiuxinOrganizationListInfo;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.sdk.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.koushikdutta.ion.HeadersResponse;
import com.koushikdutta.ion.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Route(path = "/contacts/activity/select")
public class SelectOrganizationContactActivity extends BaseToolbarActivity {

    private static final Logger logger = LoggerFactory.getLogger(SelectOrganizationContactActivity.class);

    private PullToRefreshIndexListView listView;
    private OrganizationSelectAdapter treeAdapter;

    /**
     * The whole list is replaced by each reloadTree run. It stays empty until the first build,
     * which onResume triggers.
     */
    private List<OrganizationTreeNode> treeNodes = new ArrayList<>();
    /**
     * Shared by both paging chains. Each chain resets it to 0 before its first request and
     * increments it for every further page.
     */
    private int pageIndex = 0;
    /**
     * One thread means tree rebuilds and contact saves run strictly in the order they were queued.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private List<ContactInfo> contactList = new ArrayList<>();
    /**
     * A snapshot of the adapter's selection, taken before a rebuild. reloadTree marks matching
     * nodes of the new tree from it.
     */
    private List<OrganizationTreeNode> selectedNodes = new ArrayList<>();
    /**
     * Created while the activity is constructed, so the refresh-header resets posted from the
     * contact listener run on the main thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_organization_contact);
        setTextRight(R.string.create_a_new_group);
        listView = findViewById(R.id.lv_organization);
        listView.setFastScrollEnabled(false);
        listView.setFastScrollAlwaysVisible(false);
        listView.setScrollerHide();
        // Pulling down starts the version check. That check, or the fetch chain it starts, clears
        // the header again.
        listView.setOnRefreshListenerHead(() -> {
            checkVersion();
        });

        // The adapter starts with the still-empty node list. Real nodes arrive through setNodes in
        // reloadTree.
        List<OrganizationTreeNode> visibleNodes = OrganizationTreeBuilder.getVisibleNodes(treeNodes);
        treeAdapter = new OrganizationSelectAdapter(listView, this, treeNodes, visibleNodes, 0);
        treeAdapter.setOnTreeNodeClickListener(nodeClickListener);
        treeAdapter.setOnSelectedChangeListener(refreshCallback);
        listView.setAdapter(treeAdapter);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        searchInput = (AutoCompleteTextView) findViewById(R.id.etSearchCondition);
        searchInput.addTextChangedListener(textWatcher);
    }

    /**
     * Only contact nodes open the detail screen, passing the id and the local flag. Organization
     * nodes do nothing here, and every node returns true.
     */
    private boolean onNodeClick(OrganizationTreeNode node, int adapterPosition) {
        if (node.isContact()) {
            ContactInfo contactInfo = node.getContactInfo();
            Intent intent = new Intent(this, ContactDetailActivity.class);
            intent.putExtra("contactId", contactInfo.id);
            intent.putExtra("LOCAL", contactInfo.isLocalContact);
            startActivity(intent);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding only on an empty tree means returning from ContactDetailActivity keeps the
        // current tree and its selection.
        if (CollectionUtils.isEmpty(treeNodes)) {
            reloadTree();
        }
    }

    private void reloadTree() {
        // Both lists are read on the executor, after any work queued before this call.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List flatOrganizations = Api.getApiContacts().getOrganizationList();
                List users = Api.getApiContacts().getAppContact();
                treeNodes = OrganizationTreeBuilder.buildOrganizationTree(users, flatOrganizations, 0);
                // Each saved node marks the first new node of the same kind with an equal id. For
                // example, a saved contact "c7" and organization "o3" select contact node c7 and
                // organization node o3. Saved nodes with no match are dropped.
                if (!CollectionUtils.isEmpty(selectedNodes) && !CollectionUtils.isEmpty(treeNodes)) {
                    for (OrganizationTreeNode sn : selectedNodes) {
                        for (OrganizationTreeNode tn : treeNodes) {
                            if (sn.isContact() && tn.isContact() && sn.getContactInfo().getId().equals(tn.getContactInfo().getId())) {
                                tn.setSelected(true);
                                break;
                            } else if (!sn.isContact() && !tn.isContact() && sn.getOrganizationInfo().getId().equals(tn.getOrganizationInfo().getId())) {
                                tn.setSelected(true);
                                break;
                            }
                        }
                    }
                }
                // Visible nodes are computed off the UI thread. The full tree is also published
                // through setOrganizationTreeNodeList for other screens.
                List<OrganizationTreeNode> visibleNodes = OrganizationTreeBuilder.getVisibleNodes(treeNodes);
                Api.getApiContacts().setOrganizationTreeNodeList(treeNodes);
                // Adapter and list view changes are made only on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        treeAdapter.setNodes(treeNodes, visibleNodes);
                        treeAdapter.notifyDataSetChanged();
                        listView.onRefreshCompleteHeader();
                        listView.setEnabled(true);
                        Log.i("RetryCallbackEncrypt", "finish initTree");
                    }
                });
            }
        });
    }

    /**
     * 判断是否是联系人，是进入联系人详情
     */
    TreeNodeAdapter.OnTreeNodeClickListener nodeClickListener = (TreeNodeAdapter.OnTreeNodeClickListener) (treeNode, adapterPosition) -> onNodeClick(treeNode, adapterPosition);

    private MenuItem confirmItem;
    private AutoCompleteTextView searchInput;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.contact_choose_organization_contact_activity, menu);
        // Kept in a field because refreshCallback toggles its visibility when the selection
        // changes. It starts hidden.
        confirmItem = menu.findItem(R.id.action_sure);
        confirmItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_sure) {
            confirmSelection();
        }
        return super.onOptionsItemSelected(item);
    }

    private void confirmSelection() {
        List<ContactInfo> selectContacts = treeAdapter.getSelectedContacts();
        // At most 254 contacts are returned. Selecting 255 shows a toast and keeps the screen
        // open.
        if (selectContacts.size() > 254) {
            UiUtils.showToast(getResources().getString(R.string.select_contact_over_max_count_at_onece));
            return;
        }
        ArrayList<String> ids = collectContactIds(selectContacts);
        Intent data = new Intent();
        data.putStringArrayListExtra("ids", ids);
        // The caller reads the "ids" string list under result code 22.
        setResult(22, data);
        finish();
    }

    private String newVersionId;

    private void checkVersion() {
        // The list stays disabled while the refresh runs. Each ending path of the version,
        // organization and contact chain enables it again.
        listView.setEnabled(false);
        ContactNetwork.getInstance().getVersionId(new OnRequestResultListener() {
            @Override
            public void onResult(Response<String> response, NiuxinResultInfo resultInfo) {
                // On a failed request, or when nothing is decrypted or there is no "data", the
                // refresh header is reset and the list is enabled again.
                if (resultInfo == null || resultInfo.getStatus().code != 0) {
                    listView.onRefreshCompleteHeader();
                    listView.setEnabled(true);
                    return;
                }
                // The response body is encrypted and is decrypted before being parsed as a JSON
                // object.
                String json = CryptoUtil.decrypt(response.getResult());
                JsonParser jsonParser = new JsonParser();
                JsonObject jsonObject = json == null ? null : (JsonObject) jsonParser.parse(json);
                if (jsonObject == null || jsonObject.get("data") == null) {
                    listView.onRefreshCompleteHeader();
                    listView.setEnabled(true);
                    return;
                }
                JsonObject data = (JsonObject) jsonObject.get("data");
                // Stored in a field because the later organization and contact listeners save
                // their data under this version.
                newVersionId = data.get("versionId").getAsString();

                String versionId = AppContactManager.getInstance().getVersionId();
                // A differing or absent local version starts a full refetch. With no stored
                // version, equals(null) is false, so the fetch runs.
                if (!newVersionId.equals(versionId)) {
                    // The selection is saved now so that the rebuild after the fetch can restore
                    // it.
                    selectedNodes = treeAdapter.getSelectedNodes();
                    fetchOrganizationList();
                } else {
                    listView.onRefreshCompleteHeader();
                    listView.setEnabled(true);
                }
            }
        });
    }

    private void fetchOrganizationList() {
        pageIndex = 0;
        // This local list is captured by the listener and collects organizations across all pages
        // of one refresh.
        List organizationList = new ArrayList<>();
        OnRequestResultListener organizationListener = new OnRequestResultListener() {
            @Override
            public void onResult(Response<String> response, NiuxinResultInfo resultInfo) {
                if (resultInfo != null && resultInfo.status.code == 0) {
                    HeadersResponse headers = response.getHeaders();
                    int totalPage = 0;
                    int page = 0;
                    try {
                        // If a paging header is missing or not a number, both values stay 0, and 0
                        // > 1 is false, so paging stops after the current page. With 3 total
                        // pages, page 0 leads to a request for page 1, while page 2 stops because
                        // 3 > 3 is false.
                        totalPage = Integer.valueOf(headers.getHeaders().get("x-total-pages"));
                        page = Integer.valueOf(headers.getHeaders().get("x-page"));
                    } catch (Exception e) {

                    }
                    NiuxinOrganizationListInfo listInfo = (NiuxinOrganizationListInfo) resultInfo;
                    if (listInfo.data != null) {
                        organizationList.addAll(listInfo.data);
                    }
                    if (listInfo.data != null && totalPage > page + 1) {
                        pageIndex++;
                        // Passing this listener again keeps appending to the same
                        // organizationList.
                        ContactNetwork.getInstance().requestOrganizationList(pageIndex, ContactConstants.CONTACT_COUNT_PER_PAGE, this);
                        return;
                    }
                    if (resultInfo.status.code == 0) {
                        // Organizations are stored before the contact download starts, so both are
                        // saved under the same newVersionId.
                        Api.getApiContacts().setOrganizationList(newVersionId, organizationList);
                        organizationList.clear();
                        fetchContacts();
                    }
                } else {
                    UiUtils.showToast(getResources().getString(R.string.update_organization_fail));
                    listView.onRefreshCompleteHeader();
                    listView.setEnabled(true);
                }
            }
        };
        ContactNetwork.getInstance().requestOrganizationList(pageIndex, ContactConstants.CONTACT_COUNT_PER_PAGE, organizationListener);
    }

    private void fetchContacts() {
        pageIndex = 0;
        // The shared list is emptied so that contacts from an earlier refresh are not carried
        // over.
        contactList.clear();
        ContactNetwork.getInstance().requestContactList(pageIndex, ContactConstants.CONTACT_COUNT_PER_PAGE, contactListListener);
    }

    private OnRequestResultListener contactListListener = new OnRequestResultListener() {
        @Override
        public void onResult(Response<String> response, NiuxinResultInfo resultInfo) {
            if (resultInfo != null) {
                HeadersResponse headers = response.getHeaders();
                int totalPage = 0;
                int page = 0;
                try {
                    totalPage = Integer.valueOf(headers.getHeaders().get("x-total-pages"));
                    page = Integer.valueOf(headers.getHeaders().get("x-page"));
                } catch (Exception e) {

                }
                NiuxinContactListInfo listInfo = (NiuxinContactListInfo) resultInfo;
                if (listInfo.data != null) {
                    contactList.addAll(listInfo.data);
                }
                //请求联系人列表
                if (listInfo.data != null && totalPage > page + 1) {
                    pageIndex++;
                    ContactNetwork.getInstance().requestContactList(pageIndex, ContactConstants.CONTACT_COUNT_PER_PAGE, contactListListener);
                    return;
                }
                if (resultInfo.status.code == 0) {
                    // Queuing the save on the executor before calling reloadTree makes the rebuild
                    // read the newly stored contacts. Clearing the list afterwards on the same
                    // thread keeps it intact until it has been saved.
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            Api.getApiContacts().setContact(newVersionId, contactList);
                            contactList.clear();
                        }
                    });
                    // The header reset is posted to the main thread because the views must not be
                    // touched from the network callback's thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshCompleteHeader();
                            listView.setEnabled(true);
                        }
                    });
                    reloadTree();
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshCompleteHeader();
                            listView.setEnabled(true);
                        }
                    });
                    return;
                }
            } else {
                // A null result means the request failed. The refresh is ended and a failure toast
                // is shown.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.onRefreshCompleteHeader();
                        listView.setEnabled(true);
                        UiUtils.showToast(getString(R.string.contact_refresh_failed));
                    }
                });
            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every text change only queues a tree rebuild; the typed text itself is not read
            // here. The current selection is saved first so reloadTree restores it on the new
            // nodes.
            selectedNodes = treeAdapter.getSelectedNodes();
            Runnable searchTask = new Runnable() {
                @Override
                public void run() {
                    reloadTree();
                }
            };
            // The task runs on the executor and calls reloadTree, which queues one more task. The
            // rebuild therefore runs after all work already queued, including any pending contact
            // save.
            executor.execute(searchTask);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Visibility follows the adapter's selected-contact count: 0 hides the confirm item, and 1 or
     * more shows it.
     */
    private RefreshCallback refreshCallback = new RefreshCallback() {
        @Override
        public void run() {
            if (treeAdapter.getSelectedContacts().size() > 0) {
                confirmItem.setVisible(true);
            } else {
                confirmItem.setVisible(false);
            }
        }
    };

    /**
     * Ids are kept in the input order, including duplicates. An empty list gives an empty result.
     */
    public ArrayList<String> collectContactIds(List<ContactInfo> contacts) {
        ArrayList<String> ids = new ArrayList<>();
        for (ContactInfo info : contacts) {
            ids.add(info.id);
        }
        return ids;
    }
}
