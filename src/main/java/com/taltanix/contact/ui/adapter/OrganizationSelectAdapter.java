/*
 * Renders each row of an organization tree with a selection checkbox, on top of the expand and
 * collapse handling in TreeNodeAdapter. A row is either a contact, shown with its avatar and
 * display name, or an organization, shown with its name and a group icon rotated to show whether
 * it is expanded. Ticking a box updates the node, its children and its parent chain, redraws the
 * list and then runs the registered RefreshCallback.
 */
package com.taltanix.contact.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.base.utils.DrawableHelper;
import com.taltanix.contact.feature.selection.RefreshCallback;
import com.taltanix.mpublic.bean.OrganizationInfo;
import com.taltanix.mpublic.bean.contact.OrganizationTreeNode;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.sdk.R;

import java.util.List;

public class OrganizationSelectAdapter extends TreeNodeAdapter{

    /**
     * Optional; while null, checkbox clicks still update the tree but nothing else is told.
     */
    private RefreshCallback selectionListener;

    public void setOnSelectedChangeListener(RefreshCallback listener) {
        this.selectionListener = listener;
    }


    public OrganizationSelectAdapter(ListView listView, Context context, List<OrganizationTreeNode> allNodes, List<OrganizationTreeNode> visibleNodes, int defaultExpandLevel) {
        super(listView, context, allNodes, visibleNodes, defaultExpandLevel, R.layout.contact_adapter_item_organizaiton_select);


    }

    @Override
    public View bindNodeView(OrganizationTreeNode node, int position, View convertView, ViewGroup parent) {
        boolean isContactInfo = node.isContact();
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.contact_adapter_item_organizaiton_select,parent, false);
            viewHolder.checkBox = convertView.findViewById(R.id.checkbox);
            viewHolder.headIcon = convertView.findViewById(R.id.img_camera);
            viewHolder.groupIcon = convertView.findViewById(R.id.id_monitor_group_icon);
            viewHolder.nameText = convertView.findViewById(R.id.tv_monitor_name);
            viewHolder.indentView = convertView.findViewById(R.id.img_type_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The checked state is read from the node on every bind, so a recycled row never keeps the
        // tick of the node it showed before.
        viewHolder.checkBox.setChecked(node.isSelected());

        // A new listener is set on each bind so it captures the node now shown in this row. The
        // node is updated first (itself, then its children, then the parent recheck),
        // notifyDataSetChanged then redraws every visible row from the new flags, and only after
        // that does the callback run.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkbox = (CheckBox) v;
                node.setSelected(checkbox.isChecked());
                node.setChildrenSelected(checkbox.isChecked());
                node.setParentRecheckSelected();
                notifyDataSetChanged();
                if (selectionListener != null) {
                    selectionListener.run();
                }
            }
        });

        if (isContactInfo) {
            viewHolder.headIcon.setVisibility(View.VISIBLE);
            viewHolder.groupIcon.setVisibility(View.GONE);
            ContactInfo ci = node.getContactInfo();
            viewHolder.nameText.setText(ci.getDisplayName());
            viewHolder.nameText.setTextColor(Color.parseColor("#5F6871"));
            // Indent grows by 20 pixels per tree level; for example level 2 gives 40 pixels of
            // left padding.
            viewHolder.indentView.setPadding(node.getLevel()*20, 0, 0, 0);
            String headUrl = Api.getApiContacts().getHeadPicUrl(ci.getId());
            DrawableHelper.loadAvatarImage(viewHolder.headIcon, headUrl, 0L, R.drawable.head_picture_default);
            Log.e("tagg","node.getLevel()="+node.getLevel()+", paddingLeft="+node.getLevel() * 30);
        }
        else {
            viewHolder.headIcon.setVisibility(View.GONE);
            viewHolder.groupIcon.setVisibility(View.VISIBLE);
            OrganizationInfo oi = node.getOrganizationInfo();
            // An icon of -1 hides the group icon with INVISIBLE rather than GONE, so the row keeps
            // the icon's space and its name lines up with siblings that have an icon.
            if (node.getIcon() == -1) {
                viewHolder.groupIcon.setVisibility(View.INVISIBLE);
            }
            else {
                viewHolder.groupIcon.setVisibility(View.VISIBLE);
                viewHolder.groupIcon.setImageResource(node.getIcon());
                // Expanded nodes turn the icon 90 degrees and collapsed ones reset it to 0; both
                // branches are needed because the row view may be reused from an expanded node.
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
        CheckBox checkBox;
        ImageView headIcon;
        ImageView groupIcon;
        TextView nameText;
        View indentView;
    }
}
