/*
 * Binds GroupOrContaceInfo entries to rows showing an avatar and a name, choosing the avatar
 * source by each entry's deviceType. Ids that match a phone-number pattern are resolved through
 * Api before head pictures are looked up.
 */
package com.taltanix.contact.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltanix.base.utils.DrawableHelper;
import com.taltanix.mpublic.bean.GroupOrContaceInfo;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.sdk.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactHorizontalAdapter extends BaseAdapter{

    private LayoutInflater inflater;

    private List<GroupOrContaceInfo> contacts = new ArrayList<>();


    public ContactHorizontalAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list itself rather than a copy and does not refresh the view, so later
     * changes to that list show up here and the caller must trigger any refresh.
     */
    public void setContacts(List<GroupOrContaceInfo> contacts) {
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return getContact(position);
    }

    public GroupOrContaceInfo getContact(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HorizontalViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new HorizontalViewHolder();
            convertView = inflater.inflate(R.layout.horizontal_contact_list_item, null);
            viewHolder.portrait = (ImageView) convertView.findViewById(R.id.img_portrait);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HorizontalViewHolder) convertView.getTag();
        }

        GroupOrContaceInfo info = contacts.get(position);
        String id;
        // The whole id must be one of the listed three-digit prefixes followed by exactly eight
        // digits, eleven digits in all. E.g. "13" plus nine digits matches, while a ten-digit id
        // does not. Matching ids are mapped with getContactId; all others are used as they are.
        Pattern pattern = Pattern.compile("^((13[0-9])|(15[^4])|(18[0,2,3,5-9])|(17[0-8])|(147))\\d{8}$");
        Matcher matcher = pattern.matcher(info.id);
        boolean isPhoneNumber = matcher.matches();
        if (isPhoneNumber) {
            id = Api.getApiContacts().getContactId(info.id);
        } else {
            id = info.id;
        }
        viewHolder.name.setText(info.name);
        // Type 0 loads the resolved id's head picture and type 1 uses a fixed group image. Type 2
        // loads the head picture with a phone default and shows the phone field instead of the
        // name. Any other type only sets the name.
        if (info.deviceType == 0) {
            String headUrl = Api.getApiContacts().getHeadPicUrl(id);
            DrawableHelper.loadAvatarImage(viewHolder.portrait
                    , headUrl, 0, R.drawable.head_picture_default);
        } else if (info.deviceType == 1) {
            viewHolder.portrait.setImageResource(R.drawable.group_chosen_default_head);
        } else if (info.deviceType == 2) {
            DrawableHelper.loadAvatarImage(viewHolder.portrait
                    , Api.getApiContacts().getHeadPicUrl(id), 0, R.drawable.phone_choose_default_head);
            viewHolder.name.setText(info.phone);
        }

        return convertView;
    }


    private static class HorizontalViewHolder {
        private ImageView portrait;
        private TextView name;
    }
}
