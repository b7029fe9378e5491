/*
 * Shows organization search hits as rows with the contact's avatar, display name and the chain of
 * ancestor organization names. appendParentPath walks upward from the node, appending "/" and each
 * parent's name, so names run from nearest to farthest. convertNode then drops the leading slash.
 * For example, a contact under Sales, which sits under Company, builds "/Sales/Company" and shows
 * "Sales/Company"; a node with no parent shows an empty string.
 */
package com.taltanix.contact.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.base.utils.DrawableHelper;
import com.taltanix.mpublic.bean.contact.OrganizationTreeNode;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.sdk.R;

public class SearchOrganizationContactAdapter extends BaseQuickAdapter<OrganizationTreeNode, BaseViewHolder>  {


    @Override
    protected void convert(BaseViewHolder holder, OrganizationTreeNode item) {
        convertNode(holder, item);
    }


    protected void convertNode(BaseViewHolder holder, OrganizationTreeNode data){
        // getContactInfo must return a contact, because its id and name are read without a check.
        ContactInfo contactInfo = data.getContactInfo();
        DrawableHelper.loadAvatarImage((ImageView)holder.getView(R.id.img_portrait)
                , Api.getApiContacts().getHeadPicUrl(contactInfo.getId()), 0, R.drawable.head_picture_default);
        holder.setText(R.id.tv_contact_name,contactInfo.getDisplayName());
        StringBuilder stringBuilder = new StringBuilder();
        appendParentPath(stringBuilder,data);
        if(stringBuilder.length()>0) {
            String path = stringBuilder.substring(1, stringBuilder.length());
            holder.setText(R.id.tv_organization_desc,path);
        }else {
            holder.setText(R.id.tv_organization_desc,"");
        }
    }

    /**
     * Recursion stops at a node with no parent. Every parent must carry organization info, since
     * getName is called on it directly.
     */
    private void appendParentPath(StringBuilder stringBuilder, OrganizationTreeNode node) {
        OrganizationTreeNode parent = node.getParent();
        if(parent!=null) {
            stringBuilder.append("/");
            stringBuilder.append(parent.getOrganizationInfo().getName());
            appendParentPath(stringBuilder,parent);
        }
    }

    /**
     * Protected, so only subclasses or code in the same package can create it; it passes 0 as the
     * layout id and no data.
     */
    protected SearchOrganizationContactAdapter() {
        super(0);
    }
}
