/*
 * Supplies the views for the horizontal strip of chosen contacts, one item per contact showing an
 * avatar and a display name. setContacts keeps the caller's list, so the owner edits that list and
 * calls notifyDataSetChanged for the strip to follow. getView reuses item views through a
 * ViewHolder stored in the view tag, and picks the avatar from the contact's type field.
 */
package com.taltanix.mpublic.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.base.utils.DrawableHelper;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.sdk.R;

import java.util.ArrayList;
import java.util.List;

public class ChosenContactAdapter extends BaseAdapter
{
    /**
     * Starts empty, so getCount returns 0 before any setContacts call.
     */
    private List<ContactInfo> contacts = new ArrayList<>();
    private LayoutInflater inflater;

    public ChosenContactAdapter(Context context)
    {
        this.inflater = LayoutInflater.from(context);
    }

    public void setContacts(List<ContactInfo> list)
    {
        // Keeps the reference rather than a copy, so later changes to the caller's list show up
        // after notifyDataSetChanged.
        this.contacts = list;
    }

    @Override
    public int getCount()
    {
        return contacts.size();
    }

    @Override
    public Object getItem(int position)
    {
        return getContact(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the item id.
        return position;
    }

    public ContactInfo getContact(int index)
    {
        // A position outside the list throws IndexOutOfBoundsException.
        return contacts.get(index);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup)
    {
        ContactInfo contactInfo;
        View view;
        ViewHolder holder;
        // A fresh view is also inflated when the fragment measures item 0 by passing a null
        // convertView.
        if (convertView == null)
        {
            holder = new ViewHolder();
            contactInfo = getContact(i);
            view = inflater.inflate(R.layout.chosen_horizontal_contact_list_item, null);
            holder.portraitView =  view.findViewById(R.id.img_portrait);
            holder.nameView =  view.findViewById(R.id.tv_name);
            view.setTag(holder);
        } else
        {
            view = convertView;
            // Reused views carry their holder in the tag, which avoids looking up the child views
            // again.
            holder = (ViewHolder) view.getTag();
            contactInfo = getContact(i);
        }

        // Type 4 loads a remote avatar by contact id with a fallback drawable. Types 0 to 3 get
        // fixed drawables, and any other value gets the unknown-type picture.
        int type = contactInfo.type;
        switch (type){
            case 4:
                DrawableHelper.loadAvatarImage(holder.portraitView, Api.getApiContacts().getHeadPicUrl(contactInfo.getId()), 0L, R.drawable.head_picture_big);
                break;
            case 0:
                holder.portraitView.setImageResource(R.drawable.head_picture_h232);
                break;
            case 1:
                holder.portraitView.setImageResource(R.drawable.head_picture_ipc);
                break;
            case 2:
                holder.portraitView.setImageResource(R.drawable.head_picture_dvr);
                break;
            case 3:
                holder.portraitView.setImageResource(R.drawable.head_picture_phone);
                break;
            default:
                holder.portraitView.setImageResource(R.drawable.head_picture_unknow_type);
                break;
        }
        holder.nameView.setText(contactInfo.displayName);
        return view;
    }

    private static class ViewHolder
    {
        private ImageView portraitView;
        private TextView nameView;
    }
}
