package com.taltanix.contact.ui.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.base.utils.DrawableHelper;
import com.taltanix.base.utils.GLogger;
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

public class SimpleContactAdapter extends ArrayAdapter implements SectionIndexer {
    private static final Logger logger = LoggerFactory.getLogger(SimpleContactAdapter.class);
    private Context context;
    private LayoutInflater inflater;
    /**
     * Sorted backing data read by getCount, getItem and getView; only ContactSortTask.applySorted
     * replaces it.
     */
    private ArrayList<ContactInfo> contacts = new ArrayList<>();

    @Override
    public Object getItem(int position) {
        return getContact(position);
    }

    public SimpleContactAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Each call sorts its own copy, and the visible list changes only when that task completes;
     * each completed task replaces the whole list.
     */
    public void loadContacts(List<ContactInfo> contacts, SimpleCallback listener) {
        new ContactSortTask(contacts, listener).execute();
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    public ContactInfo getContact(int position) {
        return contacts.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ContactViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.simple_contact_item_view, null);
            viewHolder = new ContactViewHolder();
            viewHolder.typeIcon = (ImageView) convertView.findViewById(R.id.img_type);
            viewHolder.localPortrait = (ImageView) convertView.findViewById(R.id.img_portrait_local);
            viewHolder.portrait = (ImageView) convertView.findViewById(R.id.img_portrait);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_user);
            viewHolder.catalog = (TextView) convertView.findViewById(R.id.catalog);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ContactViewHolder) convertView.getTag();
        }

        ContactInfo contact = getContact(position);
        if (contact.getSection().equals("\u2191")) {
            if (contact.id.equals("localId")) {
                DrawableHelper.loadCircleResource(viewHolder.portrait, R.drawable.location_contact_radio_button, R.drawable.head_picture_default);
            } else if (contact.id.equals("groupId")) {
                DrawableHelper.loadCircleResource(viewHolder.portrait, R.drawable.group_radio_button, R.drawable.head_picture_default);
            } else if (contact.id.equals("fileId")) {
                // Glide loads the drawable as a circle-cropped bitmap and uses the same drawable
                // as the placeholder while it loads.
                Glide.with(getContext()).asBitmap().centerCrop().circleCrop()
                        .load(R.drawable.xmpp_file_assistant)
                        .placeholder(R.drawable.xmpp_file_assistant)
                        .into(viewHolder.portrait);
            } else {
                DrawableHelper.loadCircleResource(viewHolder.portrait, R.drawable.contact_radio_button, R.drawable.head_picture_default);
            }
            viewHolder.nameView.setText(contact.name);
            viewHolder.nameView.setTextSize(15);
            viewHolder.catalog.setVisibility(View.GONE);
        } else {
            // Ordinary rows show displayName rather than name and load the avatar from the
            // head-picture URL for getId().
            viewHolder.nameView.setText(contact.displayName);
            viewHolder.nameView.setTextSize(15);

            String headUrl = Api.getApiContacts().getHeadPicUrl(contact.getId());
            Log.d("hh","showCenterCropImage headPicUrl："+ headUrl);

            DrawableHelper.loadAvatarImage(viewHolder.portrait, headUrl, 0
                    , R.drawable.head_picture_default);


            int section = getSectionForPosition(position);

            if (position == getPositionForSection(section)) {
                viewHolder.catalog.setVisibility(View.VISIBLE);
                viewHolder.catalog.setText(getContact(position).getSection());
            } else {
                viewHolder.catalog.setVisibility(View.GONE);
            }
        }
        return convertView;
    }


    private class ContactSortTask extends AsyncTask<String, Void, Boolean> {

        /**
         * Copy of the caller's list made in the constructor, so the sort neither reorders the
         * caller's list nor sees later edits to it.
         */
        private List<ContactInfo> contacts = new ArrayList<ContactInfo>();
        private SimpleCallback listener;

        public ContactSortTask(List<ContactInfo> contacts, SimpleCallback listener) {
            this.contacts.addAll(contacts);
            this.listener = listener;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            return sortContacts(strings);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            applySorted(result);
        }

        protected Boolean sortContacts(String... strings) {
            try {
                long start = System.currentTimeMillis();
                GLogger.debug("start sort contacts list size : " + contacts.size());
                // Sets a process-wide property that stays set after the sort; the time spent
                // around Collections.sort is logged for debugging.
                System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                // Uses ContactInfo's natural ordering, so the order of sections and names is
                // whatever its compareTo defines.
                Collections.sort(contacts);
                GLogger.debug("finish sort contacts list time : " + (System.currentTimeMillis() - start));
            } catch (Exception e) {
                // On failure the error is logged and shown in a toast, yet true is still returned
                // and the copy is applied in its current order.
                logger.error("排序出错: %s", e);
                ToastUtils.showRes(R.string.sort_error);
            }
            return true;
        }

        /**
         * Main-thread step that replaces the adapter data and refreshes the list, then runs the
         * callback so it sees the new rows.
         */
        protected void applySorted(Boolean result) {
            super.onPostExecute(result);
            SimpleContactAdapter.this.contacts.clear();
            SimpleContactAdapter.this.contacts.addAll(contacts);
            SimpleContactAdapter.this.notifyDataSetChanged();
            if (listener != null) {
                listener.run();
            }
        }
    }

    @Override
    public int getPositionForSection(int section) {
        for (int i = section; i >= 0; i--) {
            for (int j = 0; j < getCount(); j++) {
                if (i == 0) {
                    String c = String.valueOf(getContact(j).getSection().charAt(0));
                    if (SectionMatcher.match(c, String.valueOf("\u2191#ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(i)))) {
                        return j;
                    }
                } else {
                    if (SectionMatcher.match(String.valueOf(getContact(j).getSection().charAt(0)),
                            String.valueOf("\u2191#ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(i)))) {
                        return j;
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Maps the section's first character to its index in the 28-character string, e.g. '#' to
        // 1 and 'Z' to 27; any other character yields -1.
        char section = getContact(position).getSection().charAt(0);
        for (int i = 0; i < 28; i++) {
            if (section == "\u2191#ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(i))
                return i;
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        // Builds the same 28 characters as one-character strings, in the order the two section
        // methods above use as indices.
        String[] sections = new String[28];
        for (int i = 0; i < 28; i++)
            sections[i] = String.valueOf("\u2191#ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(i));
        return sections;
    }

    private class ContactViewHolder {
        ImageView typeIcon;
        ImageView localPortrait;
        ImageView portrait;
        TextView nameView;
        TextView catalog;
    }
}
