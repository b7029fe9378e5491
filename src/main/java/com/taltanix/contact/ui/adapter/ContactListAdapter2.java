/*
 * Shows contacts in an indexed list: sortContacts sorts a copy on an AsyncTask worker thread, then
 * on the main thread swaps it into the adapter's own list, refreshes, and runs the optional
 * callback. getCount and getItem read that list rather than ArrayAdapter's own storage. The
 * section methods share 27 slots, '#' then A to Z, which getView uses to put a header on each
 * section's first row.
 */
package com.taltanix.contact.ui.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.base.utils.DrawableHelper;
import com.taltanix.base.utils.ToastUtils;
import com.taltanix.base.widget.indexable.util.SectionMatcher;
import com.taltanix.contact.feature.selection.SimpleCallback;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.sdk.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 联系人列表适配器
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class ContactListAdapter2 extends ArrayAdapter implements SectionIndexer {
	private static final Logger logger = LoggerFactory.getLogger(ContactListAdapter2.class);
	private LayoutInflater inflater;
	// Replaced only in publishSortResult, so it stays empty until the first sort finishes.
	private ArrayList<ContactInfo> contacts = new ArrayList();

	public ContactListAdapter2(Context context, int layout) {
		super(context, layout);
		inflater = LayoutInflater.from(context);
	}

	public void sortContacts(List<ContactInfo> contacts, SimpleCallback callback) {
		// Returns at once; the current rows stay until the task posts its result.
		new SortContactsTask(contacts, callback).execute(new String[0]);
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return getContact(position);
	}

	public ContactInfo getContact(int position) {
		return contacts.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactViewHolder holder;
		// Only new rows inflate and look up views; recycled rows reuse the holder stored in the
		// view's tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.contact_item_view, null);
			holder = new ContactViewHolder();
			holder.typeIcon = (ImageView) convertView.findViewById(R.id.img_type);
			holder.localPortraitIcon = (ImageView) convertView.findViewById(R.id.img_portrait_local);
			holder.portraitIcon = (ImageView) convertView.findViewById(R.id.img_portrait);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_user);
			holder.phoneText = (TextView) convertView.findViewById(R.id.tv_info);
			holder.sectionText = (TextView) convertView.findViewById(R.id.catalog);
			holder.sendButton = (ImageButton) convertView.findViewById(R.id.btn_send_msg);
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}
		ContactInfo ci = getContact(position);
		holder.nameText.setText(ci.displayName);

		DrawableHelper.loadAvatarImage(holder.portraitIcon, Api.getApiContacts().getHeadPicUrl(ci.getId()), 0L, R.drawable.head_picture_default);

		// Both branches hide the send button; the else branch also resets the local marker on
		// recycled rows.
		if (ci.isLocalContact()) {
			holder.sendButton.setVisibility(View.GONE);
			holder.localPortraitIcon.setVisibility(View.VISIBLE);
		} else {
			holder.sendButton.setVisibility(View.GONE);
			holder.localPortraitIcon.setVisibility(View.GONE);
		}
		// Empty when the first number is null or empty, otherwise the number plus two spaces.
		String tmp = "";
		if (ci.getFirstPhoneNumber() != null && !ci.getFirstPhoneNumber().equals("")) {
			tmp = ci.getFirstPhoneNumber() + "  ";
		}
		holder.phoneText.setText(tmp);
		// A leading character outside the 27 slots gives section -1, which getPositionForSection
		// maps to row 0, so such rows get a header only at position 0.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			holder.sectionText.setVisibility(View.VISIBLE);
			holder.sectionText.setText(getContact(position).getSection());
		} else {
			holder.sectionText.setVisibility(View.GONE);
		}

		return convertView;
	}

	private class ContactViewHolder {
		TextView sectionText, nameText, phoneText;
		ImageView portraitIcon, localPortraitIcon, typeIcon;
		ImageButton sendButton;
	}

	// Tries the given slot, then each lower one, returning the first row SectionMatcher matches;
	// with no 'C' rows (slot 3) but 'B' rows from row 5 it returns 5, and it returns 0 if nothing
	// matches.
	@Override
	public int getPositionForSection(int section) {
		// 返回这个字母section， 在联系人列表中的位置。
		for (int i = section; i >= 0; i--) {
			for (int j = 0; j < getCount(); j++) {
				if (SectionMatcher.match(String.valueOf(getContact(j).getSection().charAt(0)),
						String.valueOf("#ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(i)))) {
					return j;
				}
			}
		}
		return 0;
	}

	// Uses exact character comparison rather than SectionMatcher: a 'B' section gives 2, and any
	// character outside the slots gives -1.
	@Override
	public int getSectionForPosition(int position) {
		String section = String.valueOf(getContact(position).getSection().charAt(0));

		for (int i = 0; i < 27; i++) {
			if (section.charAt(0) == "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(i)) {
				return i;
			}
		}
		return -1; // 该position没有包含在sections数组中
	}

	@Override
	public Object[] getSections() {
		String[] sections = new String[27];
		for (int i = 0; i < sections.length; i++) {
			sections[i] = String.valueOf("#ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(i));
		}
		return sections;
	}

	private class SortContactsTask extends AsyncTask<String, Void, Boolean> {
		/**
		 * A copy, so the caller's list is never reordered.
		 */
		private List<ContactInfo> sortedContacts = new ArrayList();
		private SimpleCallback callback;

		public SortContactsTask(List<ContactInfo> sortedContacts, SimpleCallback callback) {
			this.sortedContacts.addAll(sortedContacts);
			this.callback = callback;
		}

		@Override
		protected Boolean doInBackground(String... params) {
			return sortInBackground(params);
		}

		protected Boolean sortInBackground(String... params) {
			try {
				// Sets the JDK's legacy merge sort switch before sorting; the order itself comes
				// from ContactInfo's compareTo.
				System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
				Collections.sort(sortedContacts);
			} catch (Exception e) {
				logger.error("排序出错: ", e);
				ToastUtils.showRes(R.string.sort_error);
			}
			// True even when sorting threw, so the copy is still published.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			publishSortResult(result);
		}

		protected void publishSortResult(Boolean result) {
			super.onPostExecute(result);
			// Runs on the main thread; notifyDataSetChanged must follow the swap so rows redraw
			// from the new contents before the callback runs.
			contacts.clear();
			contacts.addAll(sortedContacts);
			notifyDataSetChanged();
			if (callback != null) {
				callback.run();
			}
		}
	}

}
