/*
 * An indexed list for picking contacts or groups from GroupOrContaceInfo rows. setData installs a
 * fresh adapter, and each click updates three things together: the row's CheckView, its isChecked
 * flag, and the ids and choosenInfoList selections. In group mode one row stays selected, tracked
 * through checkView and position. In contact mode rows toggle up to MAX_CHOOSEN_NUM. getView
 * redraws check state from isChecked, and the adapter also maps rows to the A–Z and # sections of
 * SORT_LETTER.
 */
package com.taltanix.contact.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.taltanix.base.utils.DrawableHelper;
import com.taltanix.base.utils.UiUtils;
import com.taltanix.base.widget.CheckView;
import com.taltanix.base.widget.indexable.widget.IndexableListView;
import com.taltanix.base.widget.indexable.util.SectionMatcher;
import com.taltanix.mpublic.bean.GroupOrContaceInfo;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.sdk.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChooseContactOrGroupListView extends IndexableListView {
	private ChooseAdapter mChooseAdapter;
	/**
	 * Set on each setData call; it switches both row rendering and click handling between
	 * single-choice groups and multi-choice contacts.
	 */
	private boolean isGroup;
	private List<GroupOrContaceInfo> info;
	private CheckView checkView;
	public ChooseContactOrGroupListView(Context context) {
		super(context);
	}

	public ChooseContactOrGroupListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChooseContactOrGroupListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	/**
	 * Row index of the current group selection, -1 while none; the click handler checks it against
	 * info.size() before clearing that row's flag.
	 */
	private int position = -1;
	/**
	 * The lists are compared by reference, so passing the same list again keeps the old adapter
	 * and the old isGroup; in-place content changes need notifyDataSetChanged instead.
	 */
	public void setData(List<GroupOrContaceInfo> info,boolean isGroup) {
		if(info!=this.info){
			this.info = info;
			this.isGroup = isGroup;
			mChooseAdapter = new ChooseAdapter();
			setAdapter(mChooseAdapter);
		}
		
	}
	private OnChooseListClickListener onChooseListClickListener;
	/**
	 * Selected ids in click order; getChooseId hands out this same instance, so callers see later
	 * clicks.
	 */
	private ArrayList<String> ids =new ArrayList<String>();
	/**
	 * At -1, ids.size() can never equal it, so contact mode has no limit; with 3, a fourth
	 * unchecked row is refused with a toast, but checked rows can still be unchecked.
	 */
	private int MAX_CHOOSEN_NUM = -1;
	public void setMAX_CHOOSEN_NUM(int mAX_CHOOSEN_NUM) {
		MAX_CHOOSEN_NUM = mAX_CHOOSEN_NUM;
	}
	/**
	 * Owned by the caller and changed in place by clicks; it has to be set before the first click,
	 * since both modes call clear, add or remove on it.
	 */
	private List<GroupOrContaceInfo> choosenInfoList;
	public void setChoosenInfoList(List<GroupOrContaceInfo> choosenInfoList){
		this.choosenInfoList = choosenInfoList;
	}

	public void setOnChooseListClickListener(OnChooseListClickListener onChooseListClickListener) {
		this.onChooseListClickListener = onChooseListClickListener;
	}

	public ArrayList<String> getChooseId() {
		return ids;
	}

	/**
	 * The adapter exists only after setData, so this must not be called earlier.
	 */
	public void notifyDataSetChanged() {
		mChooseAdapter.notifyDataSetChanged();
	}
	private class ChooseAdapter extends BaseAdapter implements SectionIndexer{

		@Override
		public int getCount() {
			return info == null ? 0 : info.size();
		}

		@Override
		public Object getItem(int position) {
			return getInfoAt(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		private OnClickListener emptyClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		};
		private OnClickListener itemClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				ItemTag tag = (ItemTag) v.getTag();
				if(isGroup){//只能选一个
					// The previous row's box and data flag are cleared before the new row is
					// marked, so only one row shows as checked.
					if(checkView != null){
						checkView.setChecked(false);
					}
					if(position!=-1 && position < info.size()){
						info.get(position).isChecked=false;
					}
					
					// In group mode the selection lists are cleared first, so only the newly
					// clicked row is kept.
					ids.clear();
					choosenInfoList.clear();
					ids.add(info.get(tag.position).id);
					choosenInfoList.add(info.get(tag.position));
					tag.checkView.setChecked(true);
					checkView = tag.checkView;
					position = tag.position;
					info.get(tag.position).isChecked = true;
				}else{
					// The limit only blocks a click that would add a row.
					if(ids.size() == MAX_CHOOSEN_NUM && !tag.checkView.isChecked()){
						UiUtils.showToast("超过最大的可选数");
						return;
					}
					// The box and the data flag flip together; the box's new state then decides
					// whether the row's id and info are added or removed.
					tag.checkView.setChecked(!tag.checkView.isChecked());
					info.get(tag.position).isChecked=!info.get(tag.position).isChecked;
					if(tag.checkView.isChecked()){
						ids.add(info.get(tag.position).id);
						choosenInfoList.add(info.get(tag.position));
						
					}else{
						ids.remove(info.get(tag.position).id);
						choosenInfoList.remove(info.get(tag.position));
					}
				}
				// Called after the selection lists are updated, so the listener can read
				// getChooseId.
				if(onChooseListClickListener!=null){
					onChooseListClickListener.onChooseClick(tag.position);
				}
				
			}
		};
		public GroupOrContaceInfo getInfoAt(final int position) {
			
			return info.get(position);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycled rows reuse the ViewHolder stored as the root tag; each call rebinds text,
			// avatar and check state and attaches a fresh ItemTag, so a reused row reports its
			// current position.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_choosecontactorgroup, null);
				holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.choosecontactorgroup_item_layout);
				holder.marginLayout = (LinearLayout) convertView.findViewById(R.id.choosecontactorgroup_item_margin);
				holder.checkView = (CheckView) convertView.findViewById(R.id.choosecontactorgroup_item_check);
				holder.groupView = (TextView) convertView.findViewById(R.id.choosecontactorgroup_item_group);
				holder.contactView = (View) convertView.findViewById(R.id.choosecontactorgroup_item_contact);
				holder.nameView = (TextView) convertView.findViewById(R.id.choosecontactorgroup_item_name);
				holder.portraitView = (ImageView) convertView.findViewById(R.id.img_portrait_msg);
				holder.nameView = (TextView) convertView.findViewById(R.id.choosecontactorgroup_item_name);
				holder.phoneView = (TextView) convertView.findViewById(R.id.choosecontactorgroup_item_phone);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			if(isGroup){
				holder.groupView.setText(info.get(position).name);
			}else{
				holder.groupView.setVisibility(View.GONE);
				holder.contactView.setVisibility(View.VISIBLE);
				String name = info.get(position).name;
				holder.nameView.setText(name);
				// An id that is an 11-digit mobile number with one of these prefixes is turned
				// into a contact id before the avatar URL is looked up; any other id is used as
				// is.
				Pattern p = Pattern.compile("^((13[0-9])|(15[^4])|(18[0,2,3,5-9])|(17[0-8])|(147))\\d{8}$");
				Matcher m = p.matcher(info.get(position).id);
				boolean isPhoneNum = m.matches();
				String id;
				if(isPhoneNum){
					id = Api.getApiContacts().getContactId(info.get(position).id);
				}else{
					id = info.get(position).id;
				}
				System.out.println("新建组--"+id);
				DrawableHelper.loadAvatarImage(holder.portraitView, Api.getApiContacts().getHeadPicUrl(id),
						0L, R.drawable.head_picture_default);
			}
			// Check state comes from the data flag rather than the recycled view, which is why
			// clicks update isChecked as well as the box.
			if(info.get(position).isChecked){
				holder.checkView.setChecked(true);
			}else{
				holder.checkView.setChecked(false);
			}
			holder.phoneView.setText(info.get(position).phone);
			ItemTag tag = new ItemTag();
			tag.position = position;
			tag.checkView = holder.checkView;
			holder.itemLayout.setTag(tag);
			holder.itemLayout.setOnClickListener(itemClickListener);
			return convertView;
		
		}
		private class ItemTag{
			private int position;
			private CheckView checkView;
		}
		private class ViewHolder{
			private LinearLayout itemLayout;
				private LinearLayout marginLayout;
				private CheckView checkView;
				private TextView groupView;
				private View contactView;
					private TextView nameView;
					private ImageView portraitView;
					private TextView phoneView;
		}
		@Override
		public Object[] getSections() {
			// One section per character of SORT_LETTER: 26 letters, with # at index 26.
			String[] sections = new String[27];
			for (int i = 0; i < 27; i++) {
				sections[i] = String.valueOf(SORT_LETTER.charAt(i));
			}
			return sections;
		}

		@Override
		public int getPositionForSection(int sectionIndex) {
			// Walks back from the requested section to the nearest one with a row that
			// SectionMatcher matches, and returns the first such row. At index 0, rows are tested
			// against the digits 0–9 instead of a letter. For example, if no row matches C (2), it
			// tries B (1), then the digits. Returns 0 if nothing matches.
			for (int i = sectionIndex; i >= 0; i--) {
				for (int j = 0; j < getCount(); j++) {
					if (i == 0) {
						for (int k = 0; k <= 9; k++) {
							if (SectionMatcher.match(String.valueOf(getInfoAt(j).getSection().charAt(0)), String.valueOf(k))){
								return j;
							}
						}
					} else {
						if (SectionMatcher.match(String.valueOf(getInfoAt(j).getSection().charAt(0)), String.valueOf(SORT_LETTER.charAt(i)))){
							return j;
						}
					}
				}
			}
			return 0;
		}

		@Override
		public int getSectionForPosition(int position) {
			// Compares the row's first section character exactly: 'C' gives 2, '#' gives 26, and a
			// digit gives -1.
			char first = getInfoAt(position).getSection().charAt(0);

			for (int i = 0; i < 27; i++) {
				if (first == SORT_LETTER.charAt(i)){
					return i;
				}
			}
			return -1;
		}
	}
	/**
	 * 索引字母顺序: A-Z, 最后为#
	 */
	private static final String SORT_LETTER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
	/**
	 * Receives the clicked row's position after each accepted click; it is not called when the
	 * limit toast is shown.
	 */
	public interface OnChooseListClickListener{
		public void onChooseClick(int position);
	}
}
