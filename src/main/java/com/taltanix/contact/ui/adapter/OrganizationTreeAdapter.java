/*
 * Renders read-only rows of an organization tree for TreeNodeAdapter, which owns the
 * click-to-expand behaviour and the list of visible nodes. A contact row shows the avatar and
 * display name; an organization row shows its name and a group icon whose rotation follows the
 * expand state. Both kinds are indented by their tree level.
 */
package com.taltanix.contact.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.base.utils.DrawableHelper;
import com.taltanix.mpublic.bean.OrganizationInfo;
import com.taltanix.mpublic.bean.contact.OrganizationTreeNode;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.sdk.R;

import java.util.List;

public class OrganizationTreeAdapter extends TreeNodeAdapter{


    public OrganizationTreeAdapter(ListView listView, Context context, List<OrganizationTreeNode> allNodes, List<OrganizationTreeNode> visibleNodes, int defaultExpandLevel) {
        // Passes the same row layout up to ArrayAdapter that bindNodeView inflates.
        super(listView, context, allNodes, visibleNodes, defaultExpandLevel, R.layout.contact_adapter_item_organizaiton);


    }

    @Override
    public View bindNodeView(OrganizationTreeNode node, int position, View convertView, ViewGroup parent) {
        boolean isContactInfo = node.isContact();
        ViewHolder viewHolder = new ViewHolder();
        // Views are looked up only when a row is inflated; reused rows bring their holder back
        // through the view tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.contact_adapter_item_organizaiton,parent, false);
            viewHolder.headIcon = convertView.findViewById(R.id.img_camera);
            viewHolder.groupIcon = convertView.findViewById(R.id.id_monitor_group_icon);
            viewHolder.nameText = convertView.findViewById(R.id.tv_monitor_name);
            viewHolder.indentView = convertView.findViewById(R.id.img_type_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // Each branch sets the visibility of both icons, so a row reused between a contact and an
        // organization shows only the icon for its current node.
        if (isContactInfo) {
            viewHolder.headIcon.setVisibility(View.VISIBLE);
            viewHolder.groupIcon.setVisibility(View.GONE);
            ContactInfo ci = node.getContactInfo();
            viewHolder.nameText.setText(ci.getDisplayName());
            viewHolder.nameText.setTextColor(Color.parseColor("#5F6871"));
            // Left padding is the level times 20 pixels, so a level 3 node is indented 60 pixels.
            viewHolder.indentView.setPadding(node.getLevel()*20, 0, 0, 0);
            String headUrl = Api.getApiContacts().getHeadPicUrl(ci.getId());
            DrawableHelper.loadAvatarImage(viewHolder.headIcon, headUrl, 0L, R.drawable.head_picture_default);
            Log.e("tagg","node.getLevel()="+node.getLevel()+", paddingLeft="+node.getLevel() * 30);
        }
        else {
            viewHolder.headIcon.setVisibility(View.GONE);
            viewHolder.groupIcon.setVisibility(View.VISIBLE);
            OrganizationInfo oi = node.getOrganizationInfo();
            // -1 means no icon; INVISIBLE keeps its width so names line up with siblings that do
            // have one.
            if (node.getIcon() == -1) {
                viewHolder.groupIcon.setVisibility(View.INVISIBLE);
            }
            else {
                viewHolder.groupIcon.setVisibility(View.VISIBLE);
                viewHolder.groupIcon.setImageResource(node.getIcon());
                // Rotation is set in both branches because a reused row may still carry the
                // rotation of a previously expanded node.
                if (node.isExpand()) {
                    viewHolder.groupIcon.setRotation(90);
                }
                else {
                    viewHolder.groupIcon.setRotation(0);
                }
            }
            viewHolder.nameText.setText(oi.getName());
            viewHolder.nameText.setTextColor(Color.parseColor("#37516B"));
            viewHolder.indentView.setPadding(node.getLevel()*20, 0, 0, 0);

        }

        return convertView;
    }

    private final class ViewHolder {
        ImageView headIcon;
        ImageView groupIcon;
        TextView nameText;
        View indentView;
    }
}
