/*
 * Shows a list of GroupOrContaceInfo entries with an alphabet section index and an optional check
 * mode. loadContacts copies the input into a ChooseSortTask, which sorts it on a background
 * thread. On the main thread the task then swaps the sorted list into the contacts field,
 * refreshes the list and runs the callback. getView binds each row and attaches a ChooseTag
 * holding its position, so the shared chooseClickListener can toggle the check state and forward
 * the click. The section methods map each entry's section letter to an index in the 28-character
 * string used throughout.
 */
package com.taltanix.contact.ui.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.taltanix.base.utils.DrawableHelper;
import com.taltanix.base.utils.ToastUtils;
import com.taltanix.base.widget.CheckView;
import com.taltanix.base.widget.indexable.util.SectionMatcher;
import com.taltanix.contact.feature.selection.SimpleCallback;
import com.taltanix.mpublic.bean.GroupOrContaceInfo;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.sdk.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContactChooseAdapter extends ArrayAdapter implements SectionIndexer {
    private static final Logger logger = LoggerFactory.getLogger(ContactChooseAdapter.class);
    private static final String className = ContactChooseAdapter.class.getName();
    private Context context;
    private LayoutInflater inflater;
    private ChooseListClickListener listener;
    /**
     * When true, ordinary rows show a CheckView and clicks toggle selection. setCheckMode does not
     * refresh the list itself, so rows already bound keep their check visibility until they are
     * rebound.
     */
    private boolean checkMode = false;
    /**
     * Backing data for getCount, getItem and getView. It is replaced wholesale by
     * ChooseSortTask.applySorted, not through ArrayAdapter's own add methods, and these overrides
     * never consult ArrayAdapter's internal list.
     */
    private ArrayList<GroupOrContaceInfo> contacts = new ArrayList<>();

    @Override
    public Object getItem(int position) {
        return getContact(position);
    }

    /**
     * One listener is shared by every row; which row was clicked comes from the ChooseTag set on
     * the clicked view, not from the listener.
     */
    private View.OnClickListener chooseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ChooseTag tag = (ChooseTag) v.getTag();
            // The ids "groupId" and "PHONE_NUMBER_ID" are never toggled. Only ordinary contacts in
            // check mode flip both the on-screen CheckView and the model's isChecked, so the state
            // survives when the row is recycled and rebound from isChecked.
            if (checkMode && !contacts.get(tag.position).id.equals("groupId") && !contacts.get(tag.position).id.equals("PHONE_NUMBER_ID")) {
                tag.checkView.setChecked(!tag.checkView.isChecked());
                contacts.get(tag.position).isChecked = !contacts.get(tag.position).isChecked;
            }
            // The listener hears every click, including sentinel rows and clicks outside check
            // mode. It is called after any toggle, so it can read the new isChecked.
            if (listener != null) {
                listener.onChooseClick(tag.position);
            }
        }
    };

    public ContactChooseAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
    }

    public boolean isCheckMode() {
        return this.checkMode;
    }

    public void setOnChooseListClickListener(ChooseListClickListener listener) {
        this.listener = listener;
    }

    /**
     * Each call starts a new sort task over a copy of the given list. The adapter's contents
     * change only when that task finishes, so getCount reports the old list until the callback
     * runs.
     */
    public void loadContacts(List<GroupOrContaceInfo> contacts, SimpleCallback listener) {
        new ChooseSortTask(contacts, listener).execute();
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    public GroupOrContaceInfo getContact(int position) {
        return contacts.get(position);
    }

    /**
     * Linear scan that returns the first entry whose id equals the given one, or null if none
     * does. Every stored entry needs a non-null id, or equals throws.
     */
    public GroupOrContaceInfo findContact(String id) {
        for (GroupOrContaceInfo contact : contacts) {
            if (contact.id.equals(id)) {
                return contact;
            }
        }
        return null;
    }

    /**
     * Copies isChecked from the given object onto the first stored entry with the same id, but
     * only when the given object's deviceType is 0 or 1; any other type changes nothing. The list
     * is refreshed in every case, even when no id matched.
     */
    public void updateChecked(GroupOrContaceInfo contact) {
        for (GroupOrContaceInfo contactInfo : contacts) {
            if (contactInfo.id.equals(contact.id)) {
                if (contact.deviceType == 0 || contact.deviceType == 1) {
                    contactInfo.isChecked = contact.isChecked;
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ChooseViewHolder viewHolder;
        // Rows are inflated once and then reused; the holder keeps the child views so a recycled
        // row skips findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.contact_choose_item_view, null);
            viewHolder = new ChooseViewHolder();
            viewHolder.portrait = (ImageView) convertView.findViewById(R.id.img_portrait);
            viewHolder.portrait.setTag(position);
            viewHolder.rightIcon = (ImageView) convertView.findViewById(R.id.im_right);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_user);
            viewHolder.catalog = (TextView) convertView.findViewById(R.id.catalog);
            viewHolder.checkView = (CheckView)convertView.findViewById(R.id.chooseContactOrGroupItemCheck);
            viewHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.llChooseContact);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChooseViewHolder) convertView.getTag();
        }

        GroupOrContaceInfo contact = getContact(position);
        if (contact != null) {
            // Reset before branching because a recycled row may come from a sentinel row where
            // this icon was made visible.
            viewHolder.rightIcon.setVisibility(View.GONE);
            // Sentinel rows get a fixed icon plus the right-hand icon, with the catalog header and
            // CheckView hidden whatever the check mode.
            if (contact.id.equals("PHONE_NUMBER_ID")) {
                viewHolder.rightIcon.setVisibility(View.VISIBLE);
                viewHolder.portrait.setImageResource(R.drawable.location_contact_radio_button);
                viewHolder.nameView.setText(contact.name);
                viewHolder.nameView.setTextSize(16);
                viewHolder.catalog.setVisibility(View.GONE);
                viewHolder.checkView.setVisibility(View.GONE);
            } else if (contact.id.equals("groupId")) {
                viewHolder.portrait.setImageResource(R.drawable.group_radio_button);
                viewHolder.rightIcon.setVisibility(View.VISIBLE);
                viewHolder.nameView.setText(contact.name);
                viewHolder.nameView.setTextSize(16);
                viewHolder.catalog.setVisibility(View.GONE);
                viewHolder.checkView.setVisibility(View.GONE);
            } else {
                // Check state is always rebound from the model, because a recycled row's CheckView
                // still shows the previous contact's state.
                if (contact.isChecked) {
                    viewHolder.checkView.setChecked(true);
                } else {
                    viewHolder.checkView.setChecked(false);
                }

                viewHolder.nameView.setText(contact.name);

                String headUrl = Api.getApiContacts().getHeadPicUrl(contact.id);
                DrawableHelper.loadAvatarImage(viewHolder.portrait
                        , headUrl, 0, R.drawable.head_picture_default);

                // A header appears only on the first row of its section. E.g. if the first row
                // matched to "B" (index 3) is row 4, getPositionForSection(3) returns 4, so only
                // row 4 shows "B".
                int section = getSectionForPosition(position);
                if (position == getPositionForSection(section)) {
                    viewHolder.catalog.setVisibility(View.VISIBLE);
                    viewHolder.catalog.setText(getContact(position).getSection());
                } else {
                    viewHolder.catalog.setVisibility(View.GONE);
                }
                if(checkMode) {
                    viewHolder.checkView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.checkView.setVisibility(View.GONE);
                }
            }

            // A fresh tag on each bind keeps the stored position in step with the row now shown; a
            // recycled layout would otherwise carry its earlier position.
            ChooseTag chooseTag = new ChooseTag();
            chooseTag.position = position;
            chooseTag.checkView = viewHolder.checkView;
            viewHolder.contentLayout.setTag(chooseTag);

            viewHolder.contentLayout.setOnClickListener(chooseClickListener);
        }
        return convertView;
    }

    private class ChooseViewHolder {
        ImageView portrait;
        ImageView rightIcon;
        TextView nameView;
        TextView catalog;
        CheckView checkView;
        LinearLayout contentLayout;
    }

    private class ChooseSortTask extends AsyncTask<String, Void, Boolean> {

        /**
         * Private copy of the caller's list, filled in the constructor, so sorting never reorders
         * the caller's list.
         */
        private List<GroupOrContaceInfo> contacts = new ArrayList<GroupOrContaceInfo>();
        private SimpleCallback listener;

        public ChooseSortTask(List<GroupOrContaceInfo> contacts, SimpleCallback listener) {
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
                // Sets a process-wide system property that stays set after this method returns.
                System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                Collections.sort(contacts, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareContacts((GroupOrContaceInfo) o1, (GroupOrContaceInfo) o2);
                    }

                    public int compareContacts(GroupOrContaceInfo c1, GroupOrContaceInfo c2) {
                        // A sentinel id as c1 returns -1 before c2 is examined. Every comparison
                        // between a sentinel and an ordinary entry therefore puts the sentinel
                        // first.
                        if (c1.id.equals("groupId") || c1.id.equals("PHONE_NUMBER_ID")) {
                            return -1;
                        } else if (c2.id.equals("groupId") || c2.id.equals("PHONE_NUMBER_ID")) {
                            return 1;
                        }

                        if (c1.name == null || c1.name.equals("")) {
                            if (c2.name == null || c2.name.equals("")) {
                                return 0;
                            }
                            return -1; //空的排前面
                        } else if (c2.name == null || c2.name.equals("")) {
                            return 1;
                        }

                        // Named entries are ordered by their pinyin arrays. E.g. [li, mei] comes
                        // before [li, ming] because at index 1 "mei".compareTo("ming") is negative
                        // ('e' < 'i').
                        String sa[] = c1.getPinyinArray();
                        String sb[] = c2.getPinyinArray();
                        int len = sa.length < sb.length ? sa.length : sb.length;
                        for (int i = 0; i < len; i++) {
                            // Compares pinyin syllable by syllable. If one array is a prefix of
                            // the other, the shorter one comes first. Equal arrays give 0.
                            if (sa[i].equals(sb[i])) continue;
                            return sa[i].compareTo(sb[i]);
                        }

                        return sa.length < sb.length ? -1 : (sa.length > sb.length ? 1 : 0);
                    }
                });

            } catch (Exception e) {
                // A failing sort is logged and reported with a toast, yet true is still returned,
                // so onPostExecute applies the copy in whatever order it reached.
                logger.error("排序出错: %s", e);
                ToastUtils.showRes(R.string.sort_error);
            }
            return true;
        }

        /**
         * Runs on the main thread through onPostExecute. It replaces the adapter's entries with
         * the sorted copy and refreshes the list, and only then runs the callback, so the callback
         * sees the new order and count.
         */
        protected void applySorted(Boolean result) {
            super.onPostExecute(result);
            ContactChooseAdapter.this.contacts.clear();
            ContactChooseAdapter.this.contacts.addAll(contacts);
            ContactChooseAdapter.this.notifyDataSetChanged();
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
        char section = getContact(position).getSection().charAt(0);
        for (int i = 0; i < 28; i++) {
            if (section == "\u2191#ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(i))
                return i;
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        // Returns the same 28 characters as one-character strings, so index i here names the
        // section that getSectionForPosition reports as i.
        String[] sections = new String[28];
        for (int i = 0; i < 28; i++)
            sections[i] = String.valueOf("\u2191#ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(i));
        return sections;
    }

    /**
     * Click payload set on each bind: the row position at bind time and that row's CheckView, both
     * read back by chooseClickListener.
     */
    private class ChooseTag {
        private int position;
        private CheckView checkView;
    }

    /**
     * Receives the row position of each click on a row's content layout.
     */
    public interface ChooseListClickListener {
        void onChooseClick(int position);
    }
}
