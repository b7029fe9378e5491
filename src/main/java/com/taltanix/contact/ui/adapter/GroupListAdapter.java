/*
 * Lists groups, each row showing an avatar built from the group's member head-picture URLs, the
 * group name and its member count. setGroups installs the list and refreshes; until then the list
 * is empty.
 */
package com.taltanix.contact.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltanix.base.utils.DrawableHelper;
import com.taltanix.mpublic.bean.GroupInfoIfShow;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.sdk.R;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends BaseAdapter {
    private Context context;
    private List<GroupInfoIfShow> groups = new ArrayList();
    private LayoutInflater inflater;

    public GroupListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return getGroup(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they change when setGroups reorders the list.
        return position;
    }

    public GroupInfoIfShow getGroup(int position) {
        return groups.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // Only new rows inflate and look up views; recycled ones reuse the tagged holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.group_info_view, null);
            holder = new GroupViewHolder();
            holder.icon = convertView.findViewById(R.id.ivIcon);
            holder.nameText = convertView.findViewById(R.id.view_group_group_name);
            holder.numberText = convertView.findViewById(R.id.view_group_group_number);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        GroupInfoIfShow g = getGroup(position);
        // URLs are looked up again on every bind, including for recycled rows.
        List<String> memberHeadPicUrls = Api.getApiContacts().getGroupMemberHeadPicUrl(g.id);

        DrawableHelper.loadGroupAvatar(context,holder.icon,memberHeadPicUrls,200,1, Color.parseColor("#F5F5F5"),R.drawable.head_picture_big);
        holder.nameText.setText(g.getName());
        // Concatenating with "" passes a string; setText with a bare int would treat it as a
        // string resource id.
        holder.numberText.setText(g.getNumbersCount() + "");

        return convertView;
    }

    private class GroupViewHolder {
        ImageView icon;
        TextView nameText;
        TextView numberText;
    }

    public void setGroups(List<GroupInfoIfShow> groups) {
        // Keeps the caller's list itself, not a copy, so later edits to it show on the next
        // redraw; a null list makes getCount throw.
        this.groups = groups;
        notifyDataSetChanged();
    }
}
