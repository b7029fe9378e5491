/*
 * Shows the address book as a list headed by four fixed shortcut rows, filters it by typed text,
 * and reloads it from the server when the server's version differs from the cached one. Contacts
 * start from the AppContactManager cache in allContacts. A pull-to-refresh asks for the server
 * version id, and a mismatch starts a paged fetch that replaces allContacts and writes the cache
 * on a worker thread. Searches cut allContacts into chunks of 50000 and scan each chunk on the
 * thread pool. A SearchSession gathers the results and shows them only after every chunk has
 * reported and no newer search has started. Refresh results, broadcasts, handler message 201 and
 * EventBus events all end by redrawing the default list or rerunning the current search.
 */
package com.taltanix.contact.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.taltanix.base.net.ChatManager;
import com.taltanix.base.net.CryptoUtil;
import com.taltanix.base.net.base.OnRequestResultListener;
import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.base.net.bean.NiuxinResultInfo;
import com.taltanix.base.permission.PermissionCallback;
import com.taltanix.base.permission.PermissionsUtil;
import com.taltanix.base.utils.CommonUtils;
import com.taltanix.base.utils.FCLoger;
import com.taltanix.base.utils.GLogger;
import com.taltanix.base.utils.LogUtil;
import com.taltanix.base.utils.ToastUtils;
import com.taltanix.base.utils.Tools;
import com.taltanix.base.utils.UiUtils;
import com.taltanix.base.widget.indexable.PullToRefreshListView;
import com.taltanix.contact.feature.manager.AppContactManager;
import com.taltanix.contact.feature.manager.HeadPictureManager;
import com.taltanix.contact.ui.ContactDetailActivity;
import com.taltanix.contact.ui.GroupListActivity;
import com.taltanix.contact.ui.LocalContactActivity;
import com.taltanix.contact.ui.OrganizationActivity;
import com.taltanix.contact.ui.adapter.SimpleContactAdapter;
import com.taltanix.mpublic.bean.contact.event.RefreshAddressBookEvent;
import com.taltanix.mpublic.bean.event.LoadHeadPicEvent;
import com.taltanix.mpublic.constants.ContactConstants;
import com.taltanix.mpublic.net.ContactNetwork;
import com.taltanix.mpublic.net.bean.NiuxinContactListInfo;
import com.taltanix.mpublic.parent.MainFragment;
import com.taltanix.mpublic.router.Router;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.sdk.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.koushikdutta.ion.HeadersResponse;
import com.koushikdutta.ion.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContactNoToolBarFragment extends MainFragment {

    private static final Logger log = LoggerFactory.getLogger(ContactFragment.class);
    private PullToRefreshListView contactListView;

    /**
     * Backing list handed to the adapter; showContacts clears and refills this same list instead
     * of creating a new one.
     */
    private List<ContactInfo> displayedContacts = new ArrayList<>();
    /**
     * Full contact list that is searched and shown under the shortcuts. Later updates assign a new
     * list rather than modify this one, so chunks already handed to a running search keep reading
     * the list they were cut from.
     */
    private List<ContactInfo> allContacts;

    /**
     * Shortcut rows built in initSpecialItems. Their ids are matched in the click handler, and
     * groupItem also tells showContacts whether the shortcuts are on screen when counting.
     */
    private ContactInfo fileAssistantItem;
    private ContactInfo groupItem;
    private ContactInfo organizationItem;
    private ContactInfo localContactItem;

    /**
     * Unbounded pool shared by search chunks, cache writes and head picture loading.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private SimpleContactAdapter contactAdapter;

    private String versionId;//通讯录版本号

    private TextView contactCountView;

    //网络提示布局
    private FrameLayout netNotifyLayout;

    //数据分页
    private int currentPage;
    /**
     * Pages collected during one paged fetch; loadAllContacts resets it and currentPage before the
     * first request.
     */
    private List<ContactInfo> fetchedContacts;
    private AutoCompleteTextView searchInput;
    /**
     * Incremented before each search starts. A SearchSession publishes only if its version still
     * equals this value, so results of outdated searches are dropped.
     */
    private int searchSequence = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_addressbook, null);
        setupView(savedInstanceState, view);
        return view;
    }

    @Override
    protected boolean needsEventBus() {
        return true;
    }

    protected void setupView(Bundle savedInstanceState, View view){

        // Must run first, because initSpecialItems sets the adapter on contactListView and
        // showContacts writes to contactCountView.
        findViews(view);

        initSpecialItems();

        // Registered here and unregistered in onDestroy.
        registerAddressBookReceiver();
    }

    /**
     * Each shortcut uses the same display name and section, so they group together. The literal id
     * strings are what the click handler switches on.
     */
    private void initSpecialItems() {
        organizationItem = new ContactInfo();
        organizationItem.setDisplayName("↑");
        organizationItem.setSection("↑");
        organizationItem.name = getString(R.string.organization_contact);
        organizationItem.id = "organization_id";


        groupItem = new ContactInfo();
        groupItem.setDisplayName("↑");
        groupItem.setSection("↑");
        groupItem.name = getString(R.string.group);
        groupItem.id = "groupId";

        localContactItem = new ContactInfo();
        localContactItem.setDisplayName("↑");
        localContactItem.setSection("↑");
        localContactItem.name = getString(R.string.local_contact);
        localContactItem.id = "localId";

        fileAssistantItem = new ContactInfo();
        fileAssistantItem.setDisplayName("↑");
        fileAssistantItem.setSection("↑");
        fileAssistantItem.name = getString(R.string.file_assistant);
        fileAssistantItem.id = "fileId";
        

        // Seeds the list from the cached contacts so rows appear before any server refresh;
        // passing null draws the default view.
        allContacts = new ArrayList<>();
        allContacts.addAll(AppContactManager.getInstance().getAppContact());
        contactAdapter = new SimpleContactAdapter(getActivity(), R.layout.simple_contact_item_view);
        contactListView.setAdapter(contactAdapter);
        showContacts(null);
    }

    /**
     * Null means the default view: the four shortcuts followed by allContacts. Any other list,
     * such as search results, is shown on its own without the shortcuts.
     */
    private void showContacts(List<ContactInfo> contactInfos) {
        displayedContacts.clear();
        if(contactInfos == null){
            displayedContacts.add(organizationItem);
            displayedContacts.add(groupItem);
            displayedContacts.add(localContactItem);
            displayedContacts.add(fileAssistantItem);
            displayedContacts.addAll(allContacts);
        }else {
            displayedContacts.addAll(contactInfos);
        }
        log.debug("获取联系人数量"+displayedContacts.size());
        contactAdapter.loadContacts(displayedContacts, null);
        contactAdapter.notifyDataSetChanged();

        // 显示联系人数量
        int totalCount = displayedContacts.size();

        // Shortcuts are present only in the default view, so they are subtracted there. For
        // example, 10 cached contacts give 14 rows and a count of 10, while 3 search hits give a
        // count of 3.
        int contactCount = displayedContacts.contains(groupItem) ? displayedContacts.size() - 4 : totalCount;
        String contactNumber = String.format(getString(R.string.contact_number), contactCount);
        contactCountView.setText(contactNumber);
        
    }

    /**
     * Wires up the list, the network notice, the search box and the count label; the fields it
     * sets are used by every later draw.
     */
    private void findViews(View view) {
        contactListView = view.findViewById(R.id.lv_contact);
        contactListView.setFastScrollEnabled(true);
        contactListView.setFastScrollAlwaysVisible(true);
        contactListView.setOnItemClickListener(itemClickListener);
        contactListView.setOnRefreshListenerHead(refreshListener);

        netNotifyLayout = view.findViewById(R.id.net_notify);
        netNotifyLayout.setOnClickListener(view1 -> onNetNotifyClick(view1));

        searchInput = view.findViewById(R.id.etSearchCondition);
        searchInput.addTextChangedListener(searchWatcher);

        // 显示联系人数量
        contactCountView = view.findViewById(R.id.contact_count);
        // Hides the soft keyboard as soon as the user starts dragging the list.
        contactListView.setOnScrollListenerCopy(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                if(i == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
                    KeyboardUtils.hideSoftInput(searchInput);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });
    }

    /**
     * Calls the parent class's checkVersion directly, not the override declared in this class.
     */
    private void onNetNotifyClick(View view) {
        super.checkVersion();
    }

    private TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int i1, int i2) {
            // The sequence number is taken before the emptiness check, so clearing the box also
            // invalidates searches that are still running.
            int searchVersion = ++searchSequence;

            String condition = searchInput.getText().toString().trim();
            if(!TextUtils.isEmpty(condition)){

                //分页多线程搜索
                int maxNum = 50000;
                // Chunk count for the session. A list under 50000 gives 0, which is raised to 1.
                // For 120000 contacts, num is 2, and 2 % 50000 is nonzero, so it becomes 3,
                // matching the loop's chunk starts at 0, 50000 and 100000.
                long num = allContacts.size()/maxNum;
                if(num!=0&&num%maxNum>0){
                    num++;
                }else if(num==0){
                    num = 1;
                }

                // The session must be started with the chunk count before any chunk is queued,
                // because workers report to it as soon as they finish.
                SearchSession searchTimer = new SearchSession();
                searchTimer.start((int )num,searchVersion);
                Log.i(tag, "search total page "+num);
                // Each chunk is a subList view of allContacts, searched on its own worker thread;
                // the last chunk is cut short at the list size.
                for (int i =0;i<allContacts.size();i+=maxNum){
                    int c = i+maxNum>allContacts.size()?allContacts.size():i+maxNum;
                    List<ContactInfo> sl = allContacts.subList(i, c);
                    Log.i(tag, "search contactCount "+i+" contacts size :"+ sl.size());
                    executor.execute(()->searchContacts(condition,sl,searchTimer));
                }
            } else {
                showContacts(null);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Scans one chunk on a worker thread and reports its matches to the session, which merges all
     * chunks. The allContacts parameter is the chunk, not the field. Callers only pass non-empty
     * text, so the early null return is not reached through them.
     */
    public List<ContactInfo> searchContacts(String condition, List<ContactInfo> allContacts, SearchSession searchTimer) {

        Tools.logStackTrace();

        Log.i(tag, "start to search "+condition);
        long startTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(condition)) {
            return null;
        }
        List<ContactInfo> infos = new ArrayList<>();
        // Numeric input is checked against phone numbers first. For example, "138" adds a contact
        // whose number contains 138 and skips the name checks for it. A contact without such a
        // number still gets the name checks, so no contact is added twice.
        boolean isNum = CommonUtils.isInteger(condition);
        Log.i(tag, "CommonUtils.isInteger takes time "+(System.currentTimeMillis() - startTime));
        for (int i = 0; i < allContacts.size(); i++) {
            boolean flag = false;
            ContactInfo info = allContacts.get(i);
            if (isNum) {
                for (ContactInfo.PhoneNumberInfo number : info.getPhoneNumbers()) {

                    if (number.number.contains(condition)) {
                        infos.add(info);
                        flag = true;
                        break;
                    }
                }
            }

            if (!flag) {

                // Display name is compared as typed, while short pinyin, name and full pinyin are
                // compared without regard to case by upper-casing both sides.
                if (info.getDisplayName().contains(condition)
                        || info.getShortPinyin().toUpperCase().contains(condition.toUpperCase())
                        || info.getName().toUpperCase().contains(condition.toUpperCase())
                        || info.getAllPinyin().toUpperCase().contains(condition.toUpperCase())) {

                    infos.add(info);
                }
                if(i <100){
                    Log.i(tag, "compare i = "+i+"takes time "+(System.currentTimeMillis() - startTime));
                }
            }
        }


        Log.i(tag, "finish search takes time "+(System.currentTimeMillis() - startTime));
        // Reported once per chunk, even with no matches, so the session's countdown still reaches
        // zero.
        searchTimer.addResults(infos);
        return infos;
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            ContactInfo info;
            // The clicked position minus one is used as the adapter index; a null result is
            // ignored.
            info = contactAdapter.getContact(i - 1);
            if (info != null) {
                // Shortcut ids open their own screens; any other id is a real contact and opens
                // its detail page with its id and local flag.
                switch (info.id) {
                    case "organization_id": {
                        Intent intent = new Intent(getActivity(), OrganizationActivity.class);
                        startActivity(intent);
                    }
                    break;
                    case "groupId": {
                        // 启动群组
                        Intent intent = new Intent(getActivity(), GroupListActivity.class);
                        startActivity(intent);
                    }
                    break;
                    // The local contact screen opens only when the contacts permission is granted;
                    // a denial shows a toast instead.
                    case "localId":
                        //获取权限
                        PermissionsUtil.requestContactsPermission(new PermissionCallback() {
                            @Override
                            public void permissionGranted(String[] permissions) {
                                Intent intent = new Intent(getActivity(), LocalContactActivity.class);
                                startActivity(intent);
                            }

                            @Override
                            public void permissionDenied(String[] permissions) {
                                ToastUtils.showLong(R.string.contact_fail_for_permission_local_contact_denied);
                            }
                        });
                        break;
                    case "fileId":

                        // Opens a chat using the file assistant's session id from the contacts
                        // API.
                        String sessionId = Api.getApiContacts().getFileAssistantId();
                        Router.startChatActivity(sessionId, 1);

                        break;
                    default: {
                        Intent intent = new Intent(getActivity(), ContactDetailActivity.class);
                        intent.putExtra("contactId", info.id);
                        intent.putExtra("LOCAL", info.isLocalContact);
                        startActivity(intent);
                    }
                    break;

                }
            }
        }
    };

    /**
     * Handles one page of the paged fetch started by loadAllContacts, either requesting the next
     * page or finishing the refresh. A null result ends the refresh with the error toast.
     */
    private OnRequestResultListener contactListListener = new OnRequestResultListener() {
        @Override
        public void onResult(Response<String> response, NiuxinResultInfo resultInfo) {
            if (resultInfo != null) {
                log.debug("加载联系人列表，结果："+ response.getResult());

                // A missing or non-numeric header leaves its value at 0; with pageCount at 0, the
                // page is treated as the last one.
                int pageCount = 0;
                int pageSize = 0;
                HeadersResponse headers = response.getHeaders();
                try {
                    pageCount = Integer.valueOf(headers.getHeaders().get("x-total-pages"));
                    pageSize = Integer.valueOf(headers.getHeaders().get("x-page"));
                } catch (Exception e) {
                }
                NiuxinContactListInfo riseResult = (NiuxinContactListInfo) resultInfo;
                if (riseResult.data != null) {
                    fetchedContacts.addAll(riseResult.data);
                }
                // With x-total-pages 3, pages reporting x-page 0 and 1 request another page (3 >
                // 1, 3 > 2), and x-page 2 ends the fetch (3 > 3 is false). A page without data
                // also ends it.
                if (riseResult.data != null && pageCount > (pageSize + 1)) {
                    //下一页
                    currentPage++;
                    ContactNetwork.getInstance().requestContactList(currentPage, ContactConstants.CONTACT_COUNT_PER_PAGE,
                            ContactNoToolBarFragment.this.contactListListener);
                    log.debug("page:" + currentPage);
                } else {
                    //最后一页

                    if (resultInfo.status.code == 0) {
                        //请求成功
                        //保存同步的通讯录列表
                        // The list is only replaced on a successful last page. On failure the old
                        // contacts are kept.
                        List<ContactInfo> loadedContacts = new ArrayList<>(fetchedContacts);
                        allContacts = loadedContacts;

                        // The cache is saved under the versionId read by the last checkVersion, so
                        // the next check sees this version as current.
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                AppContactManager.getInstance().setContanct(versionId, loadedContacts);
                            }
                        });
                        // View work is posted to uiHandler instead of running inside the network
                        // callback.
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                contactListView.onRefreshCompleteHeader();
                                // Search text is read untrimmed here, unlike in the text watcher.
                                String condition = searchInput.getText().toString();
                                if (TextUtils.isEmpty(condition)) {
                                    showContacts(null);
                                } else {
                                    //更新当前界面
                                    int searchVersion = ++searchSequence;

                                    //分页多线程搜索
                                    int maxNum = 50000;
                                    // Same chunk count as in the text watcher; a list under 50000
                                    // entries becomes a single chunk.
                                    long num = allContacts.size() / maxNum;
                                    if (num % maxNum > 0) {
                                        num++;
                                    } else if (num == 0) {
                                        num = 1;
                                    }

                                    SearchSession searchTimer = new SearchSession();
                                    searchTimer.start((int) num, searchVersion);
                                    for (int i = 0; i < allContacts.size(); i += maxNum) {
                                        int c = i + maxNum > allContacts.size() ? allContacts.size() : i + maxNum;
                                        List<ContactInfo> sl = allContacts.subList(i, c);
                                        executor.execute(() -> searchContacts(condition, sl, searchTimer));
                                    }
                                }
                                // Re-enables the list that onRefresh disabled.
                                contactListView.setEnabled(true);
                            }
                        });

                    } else {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                contactListView.onRefreshCompleteHeader();
                                contactListView.setEnabled(true);
                            }
                        });
                    }

                }

            } else {

                finishRefreshWithError();

            }
        }
    };

    /**
     * Collects the results of the parallel chunk searches for one search. addResults is
     * synchronized, so the countdown and the publish check happen for one chunk at a time.
     */
    class SearchSession {
        private long remainingPages;
        private int searchVersion;
        private long startTime;
        private List<ContactInfo> results;

        public void start(long totalPage,int searchVersion) {
            // A fresh list for each session, so results of different searches never mix.
            results = new CopyOnWriteArrayList<>();
            this.remainingPages = totalPage;
            this.searchVersion = searchVersion;
            this.startTime = System.currentTimeMillis();

            GLogger.info("start to get contacts,total page = "+totalPage);
        }

        public synchronized void addResults(List<ContactInfo> res) {
            remainingPages-=1;
            this.results.addAll(res);

            // Publishes only after the last chunk has reported, and only if no newer search has
            // bumped searchSequence; an outdated session discards its results.
            if(remainingPages==0&&searchSequence == searchVersion){
                //结束返回数据
                showContactsOnUi(results);
                GLogger.info("Finish Search Contact, total time = "+(System.currentTimeMillis() - startTime)+" ms");
            }
        }
    }



    /**
     * Pull-to-refresh: checks the server version and starts loading head pictures on the executor
     * at the same time. The list is re-enabled by whichever path finishes the version check or the
     * contact fetch.
     */
    private PullToRefreshListView.OnRefreshListener refreshListener = new PullToRefreshListView.OnRefreshListener() {
        @Override
        public void onRefresh() {

            //防止重复刷新
            contactListView.setEnabled(false);

            //先检查通讯录版本
            checkVersion();

            Runnable refreshRunnable = () -> loadHeadPictures();

            executor.execute(refreshRunnable);

        }

        private void loadHeadPictures() {
            log.info("Start getHeadPictureDataList ----1");
            //下载用户头像
            HeadPictureManager.getInstance().loadHeadPictures();
        }
    };


    /**
     * Fetches the server's address book version, decrypts and parses the JSON body, and reads
     * data.versionId. A version that differs from the cache starts a full paged reload; a matching
     * one just redraws or reruns the current search. Every failure along the way ends the refresh
     * with the error toast.
     */
    public void checkVersion() {

        ContactNetwork.getInstance().getVersionId(new OnRequestResultListener() {
            @Override
            public void onResult(Response<String> response, NiuxinResultInfo resultInfo) {
                if (resultInfo != null) {

                    if (resultInfo.getStatus().code == 0) {
                        String jsonInfo = CryptoUtil.decrypt(response.getResult());

                        if (jsonInfo != null) {
                            JsonElement je = (new JsonParser()).parse(jsonInfo);
                            JsonObject info = (JsonObject) je;
                            JsonObject item;
                            // A body without a data object is handled as a failure.
                            if (info.get("data") != null) {
                                item = (JsonObject) info.get("data");
                                // Kept in the field so the paged fetch can save the cache under
                                // this version once it succeeds.
                                versionId = item.get("versionId").getAsString();

                                //匹配本地版本号
                                if (!versionId.equals(AppContactManager.getInstance().getVersionId())) {
                                    // 通讯录版本号不相同，重新加载通讯录
                                    loadAllContacts();
                                } else {
                                    //更新当前界面
                                    uiHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            contactListView.onRefreshCompleteHeader();
                                            String condition = searchInput.getText().toString();
                                            if(TextUtils.isEmpty(condition)){
                                                showContacts(null);
                                            }else{
                                                //分页多线程搜索
                                                int maxNum = 50000;
                                                // Same chunking as in the text watcher: under 50000
                                                // contacts gives one chunk.
                                                long num = allContacts.size()/maxNum;
                                                if(num%maxNum>0){
                                                    num++;
                                                }else if(num==0){
                                                    num = 1;
                                                }

                                                // Bumping the sequence makes any search still
                                                // running from an earlier keystroke discard its
                                                // results.
                                                int searchVersion = ++searchSequence;
                                                SearchSession searchTimer = new SearchSession();
                                                searchTimer.start((int )num,searchVersion);
                                                for (int i =0;i<allContacts.size();i+=maxNum){
                                                    int c = i+maxNum>allContacts.size()?allContacts.size():i+maxNum;
                                                    List<ContactInfo> sl = allContacts.subList(i, c);
                                                    executor.execute(()->searchContacts(condition,sl,searchTimer));
                                                }
                                            }
                                            contactListView.setEnabled(true);
                                        }
                                    });
                                }
                            } else {
                                finishRefreshWithError();
                            }
                        } else {
                            finishRefreshWithError();
                        }

                    } else {
                        //请求结果异常
                        finishRefreshWithError();
                    }

                } else {
                    // 比对版本号，网络异常
                    finishRefreshWithError();
                }

            }
        });
    }

    /**
     * Shared failure path, posted to uiHandler: stops the header spinner, re-enables the list and
     * shows a toast.
     */
    private void finishRefreshWithError() {
        uiHandler.post(() -> {
            contactListView.onRefreshCompleteHeader();
            contactListView.setEnabled(true);
            UiUtils.showToast(getString(R.string.contact_refresh_failed));
        });
    }

    /**
     * Starts a fetch at page 0 with an empty buffer; contactListListener then chains the remaining
     * pages.
     */
    private void loadAllContacts() {
        currentPage = 0;
        fetchedContacts = new ArrayList<ContactInfo>();
        ContactNetwork.getInstance().requestContactList(currentPage, ContactConstants.CONTACT_COUNT_PER_PAGE, contactListListener);

    }

    /**
     * The load-finished broadcast goes through reloadContacts, so the redraw happens via
     * uiHandler.
     */
    private BroadcastReceiver addressBookReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(Objects.equals(intent.getAction(), "com.taltanix.ADDRESS_BOOK_LOAD_FINISH")) {
                //更新当前界面
                reloadContacts();
            }
        }
    };

    private void registerAddressBookReceiver() {
        //注册广播
        IntentFilter filter = new IntentFilter("com.taltanix.ADDRESS_BOOK_LOAD_FINISH");
        // requireNonNull throws at once if the fragment has no context.
        Objects.requireNonNull(getContext()).registerReceiver(addressBookReceiver, filter);
    }

    private void unregisterAddressBookReceiver() {
        Objects.requireNonNull(getContext()).unregisterReceiver(addressBookReceiver);
    }

    /**
     * Message 201 redraws the default view or reruns the current search against allContacts; other
     * codes are ignored.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // 联系人更新
                case 201:
                    String condition = searchInput.getText().toString();

                    if(TextUtils.isEmpty(condition)){
                        showContacts(null);
                    }else{
                        //分页多线程搜索
                        int searchVersion = ++searchSequence;


                        int maxNum = 50000;
                        // Same chunk count as elsewhere; 0 becomes 1 for lists under 50000
                        // entries.
                        long num = allContacts.size()/maxNum;
                        if(num%maxNum>0){
                            num++;
                        }else if(num==0){
                            num = 1;
                        }

                        SearchSession searchTimer = new SearchSession();
                        searchTimer.start((int )num,searchVersion);
                        for (int i =0;i<allContacts.size();i+=maxNum){
                            int c = i+maxNum>allContacts.size()?allContacts.size():i+maxNum;
                            List<ContactInfo> sl = allContacts.subList(i, c);
                            executor.execute(()->searchContacts(condition,sl,searchTimer));
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    };

    private void showContactsOnUi(List<ContactInfo> results) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showContacts(results);
            }
        });
    }

    /**
     * Sends the update only once the adapter exists, meaning after initSpecialItems has run, since
     * the handler draws through showContacts.
     */
    public void reloadContacts() {
        if (contactAdapter != null) {
            Message msg = new Message();
            msg.what = 201;
            uiHandler.sendMessage(msg);
            LogUtil.log("hh","更新联系人");
        }else{
            LogUtil.log("hh","mContactAdapter为空");
        }

    }

    @Override
    public void onDestroy() {
        // Clears the group list listener on ChatManager and unregisters the receiver registered in
        // setupView.
        ChatManager.getInstance().setOnGroupListChangeListener(null);
        unregisterAddressBookReceiver();
        super.onDestroy();
    }

    @Override
    public void onFirstMessage() {
        // Shows the network notice; tapping it runs the parent's version check, and hideNetNotify
        // removes it.
        netNotifyLayout.setVisibility(View.VISIBLE);
    }

    public void hideNetNotify() {
        netNotifyLayout.setVisibility(View.GONE);
    }

    //接收头像加载完成事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoadHeadPicEvent event) {
        // Redraws the rows after a head picture load finishes; skipped if the adapter has not been
        // created yet.
        if(contactAdapter != null){
            contactAdapter.notifyDataSetChanged();
            FCLoger.log("加载头像完成！");
        }
    }

    //接收通讯录加载完成事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshAddressBookEvent(RefreshAddressBookEvent event) {
        // A failed load leaves the list and any shown results unchanged.
        if(event.isSuccess()){
            //通讯录获取成功
            String condition = searchInput.getText().toString();

            // Replaces the list with a copy of the cache that the finished load has updated, so
            // searches still running keep their own list, then redraws or searches again.
            allContacts = new ArrayList<>(AppContactManager.getInstance().getAppContact());

            if(TextUtils.isEmpty(condition)){
                showContacts(null);
            }else {
                //更新当前界面
                int searchVersion = ++searchSequence;
                //分页多线程搜索
                int maxNum = 50000;
                // Same chunk count as elsewhere; allContacts here is the fresh copy made just
                // above, so the chunks are cut from it.
                long num = allContacts.size()/maxNum;
                if(num%maxNum>0){
                    num++;
                }else if(num==0){
                    num = 1;
                }

                SearchSession searchTimer = new SearchSession();
                searchTimer.start((int )num,searchVersion);
                for (int i =0;i<allContacts.size();i+=maxNum){
                    int c = i+maxNum>allContacts.size()?allContacts.size():i+maxNum;
                    List<ContactInfo> sl = allContacts.subList(i, c);
                    executor.execute(()->searchContacts(condition,sl,searchTimer));
                }

            }
        }
    }
}
