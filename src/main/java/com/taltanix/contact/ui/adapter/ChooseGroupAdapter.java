/*
 * Binds each group entry of a quick-adapter list to a row that shows its check state, name, member
 * count and a composite avatar. For every row, convert hands off to bindGroup, which looks the
 * group up through the contacts API by the entry's id and then fetches member picture URLs by the
 * returned group's own id.
 */
package com.taltanix.contact.ui.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltanix.base.utils.DrawableHelper;
import com.taltanix.base.widget.CheckView;
import com.taltanix.mpublic.bean.GroupInfoIfShow;
import com.taltanix.mpublic.bean.GroupOrContaceInfo;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.sdk.R;

import java.util.List;

public class ChooseGroupAdapter extends BaseQuickAdapter<GroupOrContaceInfo, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder holder, GroupOrContaceInfo item) {
        bindGroup(holder, item);
    }

    public ChooseGroupAdapter(List<GroupOrContaceInfo> data) {
        super(R.layout.contact_adapter_item_choose_group, data);
    }

    protected void bindGroup(BaseViewHolder holder, GroupOrContaceInfo data) {
        if (data.isChecked) {
            ((CheckView) holder.getView(R.id.chooseGroupItemCheck)).setChecked(true);
        } else {
            ((CheckView) holder.getView(R.id.chooseGroupItemCheck)).setChecked(false);
        }
        holder.setText(R.id.tvGroupName, data.name);
        // The lookup result is used without a null check, so getGroup has to find every id that
        // appears in the list.
        GroupInfoIfShow groupInfo = Api.getApiContacts().getGroup(data.id);
        holder.setText(R.id.tvGroupSize, groupInfo.getSize() + "");
        ImageView groupImageView = holder.getView(R.id.img_portrait);


        List<String> urlList = Api.getApiContacts().getGroupMemberHeadPicUrl(groupInfo.id);

        // The composite is built from the member URL list with a #F5F5F5 background and
        // head_picture_big as the fallback drawable.
        DrawableHelper.loadGroupAvatar(mContext, groupImageView, urlList
                , 200, 1, Color.parseColor("#F5F5F5")
                , R.drawable.head_picture_big);
    }
}
