/*
 * Backs a dial-pad contact list with an alphabet index. Contacts sit in a private list that
 * getCount, getItem and getView read. The section methods map each contact's first section
 * character to one of 27 slots, A to Z then #. sortContacts merges new contacts with the current
 * list and sorts them on a background thread. The adapter's list is replaced and the view
 * refreshed only when that task finishes on the main thread.
 */
package com.taltanix.gphone.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.base.utils.ToastUtils;
import com.taltanix.base.widget.indexable.util.SectionMatcher;
import com.taltanix.gphone.bean.DialContact;
import com.taltanix.sdk.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DialContactAdapter extends ArrayAdapter implements SectionIndexer {

    /**
     * Every position lookup reads this list. ArrayAdapter's own storage is not read, because
     * getCount and getItem are overridden. onSortFinished replaces its whole content.
     */
    private ArrayList<DialContact> contacts = new ArrayList<>();
    private LayoutInflater inflater;

    @Override
    public Object getItem(int position) {
        // Returns the DialContact itself, so position must lie in 0 to getCount()-1 or the list
        // throws.
        return getContact(position);
    }

    public DialContactAdapter(Context context, int resource) {
        super(context, resource);
        inflater = LayoutInflater.from(context);
    }

    public void sortContacts(List<DialContact> contacts) {
        // Returns at once, and the merged list appears only after the task's onPostExecute. Each
        // task copies the list as it stood when the task was created, so overlapping calls each
        // install their own snapshot when they finish.
        new SortContactsTask(contacts).execute();
    }

    public void clearContacts() {
        // Does not call notifyDataSetChanged, so the view keeps showing old rows until something
        // notifies it.
        contacts.clear();
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    public DialContact getContact(int position) {
        return contacts.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gphone_dial_contact_item_view, null);
            holder = new ViewHolder();
            holder.nameView = convertView.findViewById(R.id.tv_user);
            holder.phoneView = convertView.findViewById(R.id.tv_phoneNum);
            holder.sectionView = convertView.findViewById(R.id.catalog);
            holder.portraitView = convertView.findViewById(R.id.img_portrait_view);
            holder.localPortraitView = convertView.findViewById(R.id.img_portrait_local);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DialContact contact = getContact(position);
        ContactInfo info = contact.getContactInfo();
        holder.nameView.setText(info.displayName);
        holder.phoneView.setText(contact.getDialPhoneNum());
        // Shows a header only on the first row of its section. Example: rows 0 to 2 start with A
        // and row 3 with B. Row 3 has section 1, getPositionForSection(1) returns 3, and the B
        // header shows; row 1 gets 0 back, so its header is hidden. A section of -1 makes the
        // search return 0.
        final int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            holder.sectionView.setVisibility(View.VISIBLE);
            holder.sectionView.setText(getContact(position).getSection());
        } else {
            holder.sectionView.setVisibility(View.GONE);
        }

        // Both branches set visibility because a recycled row keeps whatever state its previous
        // contact left.
        if (info.isLocalContact()){
            holder.localPortraitView.setVisibility(View.VISIBLE);
        }else {
            holder.localPortraitView.setVisibility(View.GONE);
        }
        return convertView;
    }


    /**
     * Searches from the requested section downward, so an empty section resolves to the first row
     * of the nearest earlier section that has rows. Example: with no D rows and the first C row at
     * position 5, section 3 returns 5. Returns 0 when nothing matches from the given section down
     * to 0.
     */
    @Override
    public int getPositionForSection(int section) {
        // 如果指定首字母的联系人存在，则返回这些联系人中索引值最小的联系人的索引
        for (int i = section; i >= 0; i--) {
            for (int j = 0; j < getCount(); j++) {
                // Section 0 is tested by comparing the first character with each digit 0 to 9
                // through SectionMatcher, not with the string's character at index 0.
                if (i == 0) {
                    for (int k = 0; k <= 9; k++) {
                        if (SectionMatcher.match(String.valueOf(getContact(j).getSection().charAt(0)), String.valueOf(k)))
                            return j;
                    }
                } else {
                    final char firstChar = getContact(j).getSection().charAt(0);
                    if (SectionMatcher.match(String.valueOf(firstChar), String.valueOf("ABCDEFGHIJKLMNOPQRSTUVWXYZ#".charAt(i))))
                        return j;
                }
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Throws if the section string is empty. The comparison is an exact character match, so
        // lowercase letters or any other character give -1.
        final char sectionChar = getContact(position).getSection().charAt(0);
        // 获取首字母在APLHA列表中的索引
        for (int k = 0; k < 27; k++) {
            if (sectionChar == ("ABCDEFGHIJKLMNOPQRSTUVWXYZ#".charAt(k))) {
                return k;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        // Labels use the same 27-character order that both position methods index into.
        String[] sections = new String[27];
        for (int i = 0; i < 27; i++) {
            sections[i] = String.valueOf("ABCDEFGHIJKLMNOPQRSTUVWXYZ#".charAt(i));
        }
        return sections;
    }
    private class SortContactsTask extends AsyncTask<String, Void, Boolean> {

        private List<DialContact> contacts;

        public SortContactsTask(List<DialContact> contacts) {
            // Works on a copy so the background sort never touches the list that getView reads on
            // the main thread.
            this.contacts = new ArrayList<>(DialContactAdapter.this.contacts);
            this.contacts.addAll(contacts);
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            return sortInBackground(strings);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            onSortFinished(aBoolean);
        }

        protected Boolean sortInBackground(String... values) {
            // New contacts are appended to a copy of what the adapter already holds. The list is
            // emptied only by clearContacts.
            try {
                System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                Collections.sort(this.contacts);
            } catch (Exception e) {
                ToastUtils.showRes(R.string.sort_error);
            }
            // Returns true even when sorting threw, so onSortFinished still installs the merged
            // list, which may then be unsorted.
            return true;
        }

        protected void onSortFinished(Boolean sorted) {
            // Runs on the main thread, so swapping the list and notifying cannot interleave with
            // getView.
            super.onPostExecute(sorted);
            DialContactAdapter.this.contacts.clear();
            DialContactAdapter.this.contacts.addAll(this.contacts);
            notifyDataSetChanged();
        }

    }

    private class ViewHolder {
        TextView nameView;
        TextView phoneView;
        TextView sectionView;
        ImageView portraitView;
        ImageView localPortraitView;
    }
}
