/*
 * Feeds a horizontal list of GroupOrContaceInfo entries, drawing each as an avatar loaded from the
 * head-picture URL of its id plus a label taken from its phone field. Row views are recycled
 * through a ViewHolder stored in each view's tag.
 */
package com.taltanix.contact.ui.widget;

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

public class HorizontalContactAdapter extends BaseAdapter
{
	private List<GroupOrContaceInfo> items = new ArrayList<GroupOrContaceInfo>();
	private LayoutInflater inflater;
    private static class ViewHolder
	{
		private ImageView portrait;
		private TextView nameText;
	}

	@Override
	public Object getItem(int position)
	{
		return getEntry(position);
	}

	public HorizontalContactAdapter(Context context)
	{
		inflater = LayoutInflater.from(context);
	}

	/** 
	 * 设置联系人数据   
	 * @param list   
	 */ 
	public void  setItems(List<GroupOrContaceInfo> list) {
		// Swaps the list by reference without notifying; call notifyDataSetChanged afterwards, and
		// pass a non-null list since getCount reads its size.
		this.items = list;
	}
	
	@Override
	public int getCount()
	{
		return items.size();
	}
	
	public GroupOrContaceInfo getEntry(int position)
	{
		return items.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		View view;
		
		// A row is inflated only when no view is recycled; a reused row brings its holder in its
		// tag.
		if (convertView == null)
		{
			view = inflater.inflate(R.layout.contact_horizontal_list_item, null);
			holder = new ViewHolder();
            holder.portrait = (ImageView) view.findViewById(R.id.img_portrait);
			holder.nameText = (TextView) view.findViewById(R.id.tv_name);

			view.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		GroupOrContaceInfo groupOrContaceInfo = items.get(position);

		DrawableHelper.loadAvatarImage(holder.portrait, Api.getApiContacts().getHeadPicUrl(groupOrContaceInfo.id),0L,R.drawable.head_picture_default);

		// The label shows the entry's phone field.
		holder.nameText.setText(groupOrContaceInfo.phone);
		return view;
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are positions, so they shift whenever the list changes.
		return position;
	}
	
	
}
