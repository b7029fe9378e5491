/*
 * Shows the cached groups as a checkable list and returns the checked group ids under
 * chosen_group_ids with RESULT_OK. Each group is wrapped in a GroupOrContaceInfo whose isChecked
 * flag is flipped by row taps. updateSureTitle then rebuilds selectedGroupIds from those flags and
 * writes a copy back into the activity's own intent. Because loadGroups runs on every resume and
 * reads that same extra, checks survive the rebuild, and the caller's initial extra decides what
 * starts checked.
 */
package com.taltanix.contact.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.taltanix.contact.ui.adapter.ChooseGroupAdapter;
import com.taltanix.mpublic.base.BaseToolbarActivity;
import com.taltanix.mpublic.bean.GroupInfoIfShow;
import com.taltanix.mpublic.bean.GroupOrContaceInfo;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.sdk.R;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * choose group activity
 */
@Route(path = "/contacts/activity/chooseGroup")
public class ChooseGroupActivity extends BaseToolbarActivity {

    private final static Logger LOG = LoggerFactory.getLogger(ChooseGroupActivity.class.getName());


    private MenuItem sureItem;
    private RecyclerView groupListView;
    private ChooseGroupAdapter groupAdapter;
    private List<GroupInfoIfShow> groups = new ArrayList<>();
    private List<GroupOrContaceInfo> groupItems = new ArrayList<>();
    /**
     * Rebuilt from the check flags by updateSureTitle, and sent back as is on submit.
     */
    private ArrayList<String> selectedGroupIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_activity_choose_group);
        setTextRight(R.string.select_group_chat);
        initRecyclerView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.contact_menu_choose_group, menu);
        sureItem = menu.findItem(R.id.action_sure);
        // The menu may be created after loadGroups has already run, so the title is set here as
        // well; before that, updateSureTitle skips the title while sureItem is null.
        updateSureTitle();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_sure) {
            submitSelection();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called in onResume, so the list is rebuilt each time the screen returns. Checks are
        // restored from the current selection, which is kept in the intent.
        loadGroups();
    }

    private void initRecyclerView(){
        groupListView = findViewById(R.id.search_monitor_list);
        groupListView.setLayoutManager(new LinearLayoutManager(this));
        groupListView.setItemAnimator(new DefaultItemAnimator());
        groupAdapter = new ChooseGroupAdapter(groupItems);
        groupAdapter.setOnItemClickListener(itemClickListener);
        groupListView.setAdapter(groupAdapter);
    }

    private void loadGroups(){
        groups.clear();
        groups.addAll(Api.getApiContacts().getGroupInfo());
        LOG.debug("获取群组数量"+groups.size());
        // Ids saved by updateSureTitle, or the caller's original list on first load. Null or empty
        // means nothing starts checked.
        ArrayList<String> selectedIds = getIntent().getStringArrayListExtra("chosen_group_ids");
        groupItems.clear();
        for (GroupInfoIfShow group : groups){
            GroupOrContaceInfo groupInfo = new GroupOrContaceInfo();
            groupInfo.id = group.getId();
            groupInfo.name = group.getName();
            groupInfo.deviceType = 1;
            groupInfo.isChecked = false;
            // Compares each group against every saved id, stopping at the first match.
            if(selectedIds!=null && !selectedIds.isEmpty()){
                for (String id : selectedIds){
                    if(groupInfo.id.equals(id)){
                        groupInfo.isChecked = true;
                        break;
                    }
                }
            }
            groupItems.add(groupInfo);
        }
        groupAdapter.notifyDataSetChanged();
        updateSureTitle();
    }

    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Flips only the tapped row, redraws the whole list, and then recomputes the selection
            // and the title.
            boolean currentState = groupItems.get(position).isChecked;
            groupItems.get(position).isChecked = !currentState;
            groupAdapter.notifyDataSetChanged();
            updateSureTitle();
        }
    };

    private void updateSureTitle(){
        // Recomputed from scratch each time, so the ids follow list order rather than tap order.
        selectedGroupIds.clear();
        for (GroupOrContaceInfo groupInfo : groupItems){
            if(groupInfo.isChecked){
                selectedGroupIds.add(groupInfo.id);
            }
        }
        // Stores a copy, so the next clear of selectedGroupIds leaves the saved extra intact.
        getIntent().putStringArrayListExtra("chosen_group_ids", new ArrayList<>(selectedGroupIds));
        if(sureItem == null){
            return;
        }
        if(selectedGroupIds.size() > 0){
            // Two checked groups fill the count in contact_sure_count with 2. With none checked
            // the plain sure text is shown.
            String title = String.format(getResources().getString(R.string.contact_sure_count), selectedGroupIds.size());
            sureItem.setTitle(title);
        }else {
            sureItem.setTitle(getResources().getString(R.string.sure));
        }
    }

    /**
     * submit selection result
     */
    private void submitSelection(){
        Intent intent = new Intent();
        // Rebuilt from the check flags on every load and tap, so it matches the checked rows.
        intent.putStringArrayListExtra("chosen_group_ids",selectedGroupIds);
        setResult(RESULT_OK, intent);
        finish();
    }
}
