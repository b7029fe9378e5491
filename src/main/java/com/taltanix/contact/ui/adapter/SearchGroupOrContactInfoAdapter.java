/*
 * Shows a mixed search result of items with deviceType 0 and deviceType 1 in one list, with
 * optional check views. A catalog header appears on the first row of each type, reading "联系人" for
 * type 0 and "群组" for type 1. loadSorted copies the given list and sorts it by deviceType on a
 * background thread. On the main thread it then refills the adapter's own list, which was handed
 * to the base class in the constructor, redraws, and runs the callback. Because lower types sort
 * first, each header marks the start of a block. Type-0 rows get a single avatar; other rows get a
 * composite of member pictures.
 */
package com.taltanix.contact.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltanix.base.utils.DrawableHelper;
import com.taltanix.base.utils.ToastUtils;
import com.taltanix.base.widget.CheckView;
import com.taltanix.contact.feature.selection.SimpleCallback;
import com.taltanix.mpublic.bean.GroupOrContaceInfo;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.sdk.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SearchGroupOrContactInfoAdapter extends BaseQuickAdapter<GroupOrContaceInfo, BaseViewHolder> {

    private static final Logger logger = LoggerFactory.getLogger(SearchGroupOrContactInfoAdapter.class.getName());

    /**
     * Passed to setNewData in the constructor and later refilled in place by SortGroupsTask rather
     * than passed again.
     */
    private List<GroupOrContaceInfo> data = new ArrayList<>();
    private Context context;
    /**
     * When true the check view is shown on every row; the default, false, hides it.
     */
    private boolean checkable = false;

    public SearchGroupOrContactInfoAdapter(Context context) {
        super(R.layout.contact_choose_item_view);
        this.context = context;
        this.setNewData(this.data);
    }

    public boolean isCheckable() {
        return checkable;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    @Override
    protected void convert(BaseViewHolder holder, GroupOrContaceInfo item) {
        convertItem(holder, item);
    }

    /**
     * Replaces the shown data rather than appending to it. The callback runs on the main thread
     * after the list is updated, even when sorting failed and the list is unsorted.
     */
    public void loadSorted(List<GroupOrContaceInfo> infoList, SimpleCallback callback) {
        new SortGroupsTask(infoList, callback).execute();
    }

    /**
     * Flips isChecked on the first row whose id equals the given item's id, but only when the
     * given item's deviceType is 0 or 1. Otherwise nothing changes, though the list is still
     * redrawn. Each row's id must be non-null, since equals is called on it.
     */
    public void toggleChecked(GroupOrContaceInfo wrapGroup) {
        for (GroupOrContaceInfo info : this.getData()) {
            if (info.id.equals(wrapGroup.id)) {
                if (wrapGroup.deviceType == 0 || wrapGroup.deviceType == 1) {
                    info.isChecked = !info.isChecked;
                    break;
                }
            }
        }
        this.notifyDataSetChanged();
    }

    protected void convertItem(BaseViewHolder holder, GroupOrContaceInfo data) {
        if (data.isChecked) {
            ((CheckView) holder.getView(R.id.chooseContactOrGroupItemCheck)).setChecked(true);
        } else {
            ((CheckView) holder.getView(R.id.chooseContactOrGroupItemCheck)).setChecked(false);
        }
        //是否显示选择框
        if (checkable) {
            // BaseQuickAdapter's setGone takes a visible flag, so true here shows the check view
            // and false hides it.
            holder.setGone(R.id.chooseContactOrGroupItemCheck, true);
        } else {
            holder.setGone(R.id.chooseContactOrGroupItemCheck, false);
        }
        holder.setText(R.id.tv_user, data.name);
        // Type 0 gets a single avatar by id; any other type gets a composite of group member
        // pictures.
        if (data.deviceType == 0) {
            DrawableHelper.loadAvatarImage((ImageView) holder.getView(R.id.img_portrait), Api.getApiContacts()
                    .getHeadPicUrl(data.id), 0L, R.drawable.head_picture_default);
        } else {

            List<String> urlList = Api.getApiContacts().getGroupMemberHeadPicUrl(data.id);

            DrawableHelper.loadGroupAvatar(context, (ImageView) holder.getView(R.id.img_portrait), urlList
                    , 200, 1, Color.parseColor("#F5F5F5")
                    , R.drawable.head_picture_big);
        }

        // The header is chosen by comparing this row's position with the first index of each type,
        // found by scanning the whole list on every bind. For example, types [0,0,1] put the
        // contact header on row 0, the group header on row 2 and no header on row 1.
        int position = holder.getLayoutPosition();

        // When no row has a given type, its finder returns -1, which never matches a position.
        if (position == findContactPosition()) {
            holder.setGone(R.id.catalog, true);
            holder.setText(R.id.catalog, "联系人");
        } else if (position == findGroupPosition()) {
            holder.setGone(R.id.catalog, true);
            holder.setText(R.id.catalog, "群组");
        } else {
            holder.setGone(R.id.catalog, false);
        }
    }

    /**
     * Index of the first deviceType-0 item, or -1 if there is none.
     */
    private int findContactPosition() {
        for (int i = 0; i < this.getData().size(); i++) {
            GroupOrContaceInfo info = this.getData().get(i);
            if (info.deviceType == 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Index of the first deviceType-1 item, or -1 if there is none.
     */
    private int findGroupPosition() {
        for (int i = 0; i < this.getData().size(); i++) {
            GroupOrContaceInfo info = this.getData().get(i);
            if (info.deviceType == 1) {
                return i;
            }
        }
        return -1;
    }

    private class SortGroupsTask extends AsyncTask<String, Object, Boolean> {

        /**
         * Copy of the input taken in the constructor, so later changes to the caller's list do not
         * reach the sort.
         */
        private List<GroupOrContaceInfo> sortedList = new ArrayList<>();
        private SimpleCallback callback;

        public SortGroupsTask(List<GroupOrContaceInfo> infoList, SimpleCallback callback) {
            sortedList.addAll(infoList);
            this.callback = callback;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // Sets the system property that selects the legacy merge sort on a standard JVM;
                // it stays set for the whole process.
                System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                // Collections.sort is stable, so items of the same deviceType keep their input
                // order.
                Collections.sort(this.sortedList, new Comparator<GroupOrContaceInfo>() {
                    @Override
                    public int compare(GroupOrContaceInfo o1, GroupOrContaceInfo o2) {
                        return compareByDeviceType(o1, o2);
                    }

                    public int compareByDeviceType(GroupOrContaceInfo o1, GroupOrContaceInfo o2) {
                        // Sorts ascending by deviceType, so 0 comes before 1.
                        if (o1.deviceType < o2.deviceType) return -1;
                        if (o1.deviceType > o2.deviceType) return 1;
                        return 0;
                    }
                });
            } catch (Exception e) {
                logger.error("排序出错: %s", e);
                ToastUtils.showRes(R.string.sort_error);
            }
            // Returns true even after a failure, so onPostExecute always installs the list, sorted
            // or not.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Refilled in place on the main thread, keeping the object that was passed to
            // setNewData.
            SearchGroupOrContactInfoAdapter.this.data.clear();
            SearchGroupOrContactInfoAdapter.this.data.addAll(sortedList);
            SearchGroupOrContactInfoAdapter.this.notifyDataSetChanged();

            if (this.callback != null) {
                this.callback.run();
            }
        }
    }


}
