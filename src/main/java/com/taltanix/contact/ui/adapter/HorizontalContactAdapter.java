/*
 * Feeds a row of contacts or groups to an AdapterView. The caller hands in a list of
 * GroupOrContaceInfo through setItems, and getView inflates or reuses a row, shows the entry's
 * name and loads its avatar through the contacts API. Before the avatar lookup, an id that matches
 * a fixed pattern is swapped for the contact id the API returns for it.
 */
package com.taltanix.contact.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltanix.base.utils.Constans;
import com.taltanix.base.utils.DrawableHelper;
import com.taltanix.mpublic.bean.GroupOrContaceInfo;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.sdk.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HorizontalContactAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * Starts empty, so getCount returns 0 until setItems is called.
     */
    private List<GroupOrContaceInfo> items = new ArrayList<>();

    public HorizontalContactAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(List<GroupOrContaceInfo> items) {
        // Keeps the caller's list itself, not a copy, and does not notify; call
        // notifyDataSetChanged after changing or replacing the list for rows to update.
        this.items = items;
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return getContactAt(i);
    }

    public GroupOrContaceInfo getContactAt(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View mcallView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and has its views looked up; a recycled row brings its
        // ViewHolder back through the view tag.
        if (mcallView == null) {
            holder = new ViewHolder();
            mcallView = inflater.inflate(R.layout.horizontal_contact_list_item, null);
            holder.portraitView = mcallView.findViewById(R.id.img_portrait);
            holder.nameText = mcallView.findViewById(R.id.tv_name);
            mcallView.setTag(holder);
        } else {
            holder = (ViewHolder) mcallView.getTag();
        }
        GroupOrContaceInfo item = items.get(position);
        String id = item.id;
        // id 为手机号时换成联系人 id
        String pattern2 = "^((13[0-9])|(15[^4])|(18[0,2,3,5-9])|(17[0-8])|(147))\\d{8}$";
        Pattern r2 = Pattern.compile(pattern2);
        Matcher m2 = r2.matcher(id);
        // Only an id matching the whole pattern is replaced, and only the local copy; item.id and
        // the shown name are left as they are.
        if (m2.matches()) {
            id = Api.getApiContacts().getContactId(id);
        }
        System.out.println("GroupOrContaceInfo id--"+item.id);
        String imgPath = Constans.imageDir;
        Api.getApiContacts().getHeadPictureInfo(id);
        String headUrl = Api.getApiContacts().getHeadPicUrl(id);
        // The avatar URL comes from the possibly converted id, with head_picture_default passed as
        // the default image resource.
        DrawableHelper.loadAvatarImage(holder.portraitView, headUrl, 0L, R.drawable.head_picture_default);
        holder.nameText.setText(item.name);
        return mcallView;
    }

    private static class ViewHolder {
        private ImageView portraitView;
        private TextView nameText;
    }

}
