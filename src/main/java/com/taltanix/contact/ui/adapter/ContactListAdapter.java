/*
 * Shows contacts in a ListView as rows with a name, an avatar, a local-contact marker and a
 * summary of phone numbers. loadContacts does not show new contacts at once. It starts a
 * SortContactsTask that copies the current list plus the new entries, sorts the copy on a
 * background thread, and then, on the main thread, replaces the adapter's list and notifies the
 * view. getCount, getItem and getView all read the adapter's own list rather than ArrayAdapter's
 * storage, so rows appear only after a task finishes.
 */
package com.taltanix.contact.ui.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.base.net.bean.PhoneNumType;
import com.taltanix.base.utils.DrawableHelper;
import com.taltanix.base.utils.ToastUtils;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.sdk.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactListAdapter extends ArrayAdapter {

    /**
     * Backing list for every row. It is replaced only in onPostExecute and emptied by
     * clearContacts.
     */
    private ArrayList<ContactInfo> contacts = new ArrayList<>();
    private LayoutInflater inflater;

    public ContactListAdapter(Context context, int resource) {
        super(context, resource);
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Appends to what is shown rather than replacing it. Each call copies the list as it stands at
     * that moment, so a result posted later replaces an earlier one.
     */
    public void loadContacts(List<ContactInfo> contactInfoList) {
        ContactListAdapter.SortContactsTask task = new ContactListAdapter.SortContactsTask(contactInfoList);
        task.execute();
    }


    /**
     * Does not call notifyDataSetChanged, so the caller has to refresh the view afterwards.
     */
    public void clearContacts() {
        this.contacts.clear();
    }

    @Override
    public int getCount() {
        return this.contacts.size();
    }


    @Override
    public Object getItem(int position) {
        return getContact(position);
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the current list.
     */
    public ContactInfo getContact(int position) {
        return contacts.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ContactListAdapter.ContactItemHolder holder;
        // A new row is inflated and its child views are looked up once; the holder is then stored
        // as the tag, so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.group_member_item, null);
            holder = new ContactListAdapter.ContactItemHolder();
            holder.typeView = (ImageView) convertView.findViewById(R.id.img_type);
            holder.localView = (ImageView) convertView.findViewById(R.id.img_portrait_local);
            holder.portraitView = (ImageView) convertView.findViewById(R.id.img_portrait);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_user);
            holder.infoView = (TextView) convertView.findViewById(R.id.tv_info);
            convertView.setTag(holder);
        } else {
            holder = (ContactListAdapter.ContactItemHolder) convertView.getTag();
        }

        ContactInfo contactInfo = getContact(position);
        holder.nameView.setText(contactInfo.displayName);

        // The avatar URL is looked up by contact id on every bind, with head_picture_default as
        // the fallback.
        DrawableHelper.loadAvatarImage(holder.portraitView, Api.getApiContacts().getHeadPicUrl(contactInfo.getId()), 0, R.drawable.head_picture_default);
        if (contactInfo.isLocalContact()) {
            holder.localView.setVisibility(View.VISIBLE);
        } else {
            holder.localView.setVisibility(View.GONE);
        }

        // Builds the number summary: mobile first, then work, each followed by two spaces. For
        // example, mobile 123, no work number and OTHER 456 give "手机：123  电话：456  ".
        String info = "";
        String number = contactInfo.getNumber(PhoneNumType.PRE_MOBILEPHONE);
        if(number != null && !number.equals("")) {
            info += "手机：" + number+ "  ";
        }
        number = contactInfo.getNumber(PhoneNumType.PRE_WORK);
        if(number!= null && !number.equals("")) {
            info += "座机：" + number + "  ";
        }

        // The test looks for the labels already appended, so the OTHER number is added whenever
        // either the mobile or the work number is missing.
        if(!(info.contains("手机") && info.contains("座机"))) {
            number = contactInfo.getNumber(PhoneNumType.OTHER);
            if(number!= null && !number.equals("")) {
                info += "电话：" + number + "  ";
            }
        }
        holder.infoView.setText(info);
        return convertView;
    }

    private class SortContactsTask extends AsyncTask<String, Object, Boolean> {

        /**
         * Working list holding the adapter's current contacts followed by the new ones.
         */
        private List<ContactInfo> contacts;

        public SortContactsTask(List<ContactInfo> contacts) {
            // The copy is made on the calling thread before execute, so it is a snapshot of the
            // list as shown at that moment.
            this.contacts = new ArrayList<>(ContactListAdapter.this.contacts);
            this.contacts.addAll(contacts);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // A copy of the shown contacts with the new ones is sorted on the background thread;
            // the shared list is only changed on the main thread, where getCount reads it.
            try {
                // Sets the system property that selects the legacy merge sort on a standard JVM.
                // Being a system property, it stays set for the whole process.
                System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                Collections.sort(this.contacts);
            } catch (Exception e) {
                // On failure the copy is still posted, unsorted, because the method returns true
                // either way.
                ToastUtils.showRes(R.string.sort_error);
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Clearing and refilling the same list object keeps the adapter's field pointing at
            // one list.
            ContactListAdapter.this.contacts.clear();
            ContactListAdapter.this.contacts.addAll(this.contacts);
            ContactListAdapter.this.notifyDataSetChanged();
        }
    }

    /**
     * Caches a row's child views so getView finds them through the tag.
     */
    private class ContactItemHolder {
        ImageView typeView;
        ImageView localView;
        ImageView portraitView;
        TextView nameView;
        TextView infoView;

        private ContactItemHolder() {
        }
    }
}
