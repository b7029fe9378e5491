/*
 * Shows contacts as expandable groups whose children are their phone numbers, and lets the user
 * choose at most one number per contact. The selection lives in phoneNums, keyed by number string
 * and mapped to the owning contact. getChildView reads it to set each check box, and onChildClick
 * writes it, then notifies the choose listener and redraws. setData must run before
 * notifyDataSetChange, because it is what creates the adapter. An optional FastScroller, created
 * by setFastScrollEnabled, receives the view's draw, touch, size and adapter calls, and the
 * adapter also implements SectionIndexer over 27 sections, A to Z and then #.
 */
package com.taltanix.mpublic.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.base.net.bean.PhoneNumType;
import com.taltanix.base.utils.DrawableHelper;
import com.taltanix.base.widget.FastScroller;
import com.taltanix.base.widget.indexable.util.SectionMatcher;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.sdk.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Expandable list of contacts in which one phone number per contact can be chosen.
 */

public class ChooseContactNumberView extends ExpandableListView {
    /**
     * Chosen numbers, each mapped to the contact it belongs to; LinkedHashMap keeps them in the
     * order they were chosen.
     */
    private Map<String, ContactInfo> phoneNums = new LinkedHashMap<String, ContactInfo>();
    /**
     * Group positions index this list directly, so its order is the on-screen order of contacts.
     */
    private List<ContactInfo> contactList = new ArrayList<>();
    /**
     * Null until the first setData call.
     */
    private ContactAdapter inviteMemberAdapter;
    /**
     * While null, getGroupView expands every group as it is drawn; once set, expansion is left to
     * the caller and expanded events are forwarded to it.
     */
    private OnGroupExpandedListener onGroupExpandedListener;

    /**
     * Tracked here rather than by the framework, because the overrides below route fast scrolling
     * through FastScroller instead.
     */
    private boolean
            mIsFastScrollEnabled = false;
    private FastScroller
            mScroller = null;
    /**
     * Built lazily on the first touch and used only to show the scroller on a fling.
     */
    private GestureDetector
            mGestureDetector = null;
    private OnChooseListClickListener onChooseListClickListener;

    public ChooseContactNumberView(Context context) {
        super(context);
    }

    public ChooseContactNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChooseContactNumberView(Context context, AttributeSet attrs, int defstyle) {
        super(context, attrs, defstyle);
    }

    public void setOnGroupExpandedListener(OnGroupExpandedListener onGroupExpandedListener) {
        this.onGroupExpandedListener = onGroupExpandedListener;
    }

    /**
     * Stores the caller's map itself, so later selections made in this view are visible through
     * that same map.
     */
    public void setPhoneNums(Map<String, ContactInfo> phoneNums) {
        this.phoneNums = phoneNums;
    }

    public Map<String, ContactInfo> getPhoneNum() {
        return this.phoneNums;
    }

    /**
     * Identity check: passing the same list instance again keeps the existing adapter, so in-place
     * edits need notifyDataSetChange instead.
     */
    public void setData(List<ContactInfo> contacts) {
        System.out.println("setting invitabel contacts,contacts size = "
                + contacts.size());
        if (this.contactList != contacts) {
            this.contactList = contacts;
            inviteMemberAdapter = new ContactAdapter();
            setAdapter(inviteMemberAdapter);
        }
    }

    public void notifyDataSetChange() {
        inviteMemberAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean isFastScrollEnabled() {
        return mIsFastScrollEnabled;
    }

    @Override
    public void setFastScrollEnabled(boolean enabled) {
        // Enabling reuses any existing scroller; disabling hides it and drops it, so later draw
        // and touch calls skip it.
        mIsFastScrollEnabled = enabled;
        if (mIsFastScrollEnabled) {
            if (mScroller == null)
                mScroller = new FastScroller(getContext(), this);
        } else {
            if (mScroller != null) {
                mScroller.hide();
                mScroller = null;
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The scroller is drawn after the list so that it sits on top.
        super.draw(canvas);
        if (mScroller != null)
            mScroller.draw(canvas);
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The scroller gets the event first; when it consumes the event, the list neither scrolls
        // nor sees the gesture.
        if (mScroller != null)
            if (mScroller.onTouchEvent(ev)) return true;
        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    if (mScroller != null) mScroller.show();
                    return super.onFling(e1, e2, velocityX, velocityY);
                }
            });
        }
        // The detector only observes the event, which then still reaches the list's own handling.
        mGestureDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // Keeps the scroller reading the same adapter as the list.
        if (mScroller != null) mScroller.setAdapter(adapter);
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);

        if (mScroller != null)
            mScroller.onSizeChanged(w, h, ow, oh);
    }

    private class GroupViewHolder {
        private ImageView portraitImage;
        private ImageView localIcon;
        private TextView nameText;
    }

    private class ChildViewHolder {
        private CheckBox checkBox;
        private ImageView typeIcon;
        private TextView numberText;
        private RelativeLayout itemLayout;
    }

    /**
     * Groups are contacts and children are that contact's phone numbers, both resolved by position
     * against contactList at call time.
     */
    class ContactAdapter extends BaseExpandableListAdapter implements SectionIndexer {

        // Position of the phone number a child view shows; checked again on click
        private class ChildTag {
            private int groupPosition;
            private int childPosition;
        }

        @Override
        public Object getChild(int arg0, int arg1) {
            // Returns the group's whole phone list; the child index is not used.
            return contactList.get(arg0).getPhoneNumbers();
        }

        @Override
        public long getChildId(int arg0, int arg1) {
            return arg1;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition,
                                 boolean arg2, View convertView, ViewGroup arg4) {
            ChildViewHolder holder;

            if (convertView == null) {
                holder = new ChildViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_choose_member_phone_item, null);
                holder.checkBox = convertView.findViewById(R.id.view_group_child_check);
                holder.typeIcon = convertView.findViewById(R.id.conference_member_phone_img);
                holder.numberText = convertView.findViewById(R.id.conference_member_phone_num);
                holder.itemLayout = convertView.findViewById(R.id.conference_member_item);

                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }

            // Phone data is read again on every bind, so a recycled view always reflects the
            // current list.
            final List<ContactInfo.PhoneNumberInfo> phones = contactList.get(groupPosition).getPhoneNumbers();
            final String number = phones.get(childPosition).getNumber();
            holder.numberText.setText(number);
            // Mobile numbers get the cellphone icon, work numbers the telephone icon, and every
            // other type the generic icon.
            switch (PhoneNumType.getType(phones.get(childPosition).getType())) {
                case PRE_MOBILEPHONE:
                    holder.typeIcon.setBackgroundResource(R.drawable.cellphone);
                    break;
                case PRE_WORK:
                    holder.typeIcon.setBackgroundResource(R.drawable.telephone);
                    break;
                default:
                    holder.typeIcon.setBackgroundResource(R.drawable.otherphone);
            }
            final ChildTag tag = new ChildTag();
            tag.groupPosition = groupPosition;
            tag.childPosition = childPosition;
            // Checked state comes only from phoneNums by number string, so the same number listed
            // under two contacts shows as checked in both.
            if (phoneNums.containsKey(number)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            // Disabled so that taps on the box fall through to itemLayout, keeping every selection
            // change inside onChildClick.
            holder.checkBox.setClickable(false);

            holder.checkBox.setTag(tag);

            holder.numberText.setTag(tag);
            holder.typeIcon.setTag(tag);
            holder.itemLayout.setTag(tag);

            // Rebound on every getChildView call so that a recycled row acts on the positions it
            // now shows.
            holder.itemLayout.setOnClickListener(v -> onChildClick(groupPosition, childPosition, v));

            return convertView;
        }


        /**
         * Toggles the tapped number. Example: a contact has numbers [A, B] with A chosen. Tapping
         * B removes A and puts B; tapping B again removes it and leaves that contact with nothing
         * chosen. The listener is called without a null check, so it must be set before the first
         * tap.
         */
        private void onChildClick(int groupPosition, int childPosition, View v) {
            ChildTag tag = (ChildTag) v.getTag();
            if (tag.groupPosition == groupPosition && tag.childPosition == childPosition) {
                List<ContactInfo.PhoneNumberInfo> phones = contactList.get(groupPosition).getPhoneNumbers();
                String number = phones.get(childPosition).getNumber();
                // Tapping an already chosen number clears it.
                if (phoneNums.containsKey(number)) {
                    phoneNums.remove(number);
                    onChooseListClickListener.onChooseClick(0);
                    notifyDataSetChanged();
                } else {
                    // Only one number per contact can be chosen
                    for (int i = 0; i < phones.size(); i++) {
                        if (i != tag.childPosition) {
                            String num = phones.get(i).getNumber();
                            if (phoneNums.containsKey(num)) {
                                phoneNums.remove(num);
                            }
                        }
                    }
                    // The value is the group's contact, so callers can recover whose number was
                    // chosen.
                    phoneNums.put(number, contactList.get(groupPosition));
                    onChooseListClickListener.onChooseClick(0);
                    notifyDataSetChanged();
                }
            }
        }

        @Override
        public int getChildrenCount(int arg0) {
            List<ContactInfo.PhoneNumberInfo> phones = contactList.get(arg0).getPhoneNumbers();
            // A contact with a null phone list shows no children.
            return phones == null ? 0 : phones.size();
        }

        @Override
        public Object getGroup(int arg0) {
            return getContact(arg0);
        }

        @Override
        public int getGroupCount() {
            // A null contact list shows as empty rather than failing.
            return contactList == null ? 0 : contactList.size();
        }

        @Override
        public long getGroupId(int arg0) {
            return arg0;
        }

        @Override
        public View getGroupView(int groupPosition, boolean arg1, View convertView,
                                 ViewGroup arg3) {
            GroupViewHolder holder;
            if (convertView == null) {
                holder = new GroupViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.choose_member_view_item, null);
                holder.portraitImage = convertView.findViewById(R.id.img_portrait_msg);
                holder.localIcon = convertView.findViewById(R.id.img_portrait_local);
                holder.nameText = convertView.findViewById(R.id.view_conference_member_name);

                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }

            ContactInfo contactInfo = contactList.get(groupPosition);
            holder.nameText.setText(contactInfo.displayName);

            DrawableHelper.loadAvatarImage(holder.portraitImage, Api.getApiContacts().getHeadPicUrl(contactInfo.id), 0L, R.drawable.head_picture_big);
            if ((contactInfo.isLocalContact)) {
                holder.localIcon.setVisibility(View.VISIBLE);
            } else {
                holder.localIcon.setVisibility(View.GONE);
            }

            // Without a listener, groups are expanded as soon as they are drawn; the parent passed
            // in here is this expandable list.
            if (onGroupExpandedListener == null) {
                ExpandableListView listView = (ExpandableListView) arg3;
                listView.expandGroup(groupPosition);
            }
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int arg0, int arg1) {
            return true;
        }

        @Override
        public void onGroupExpanded(int groupPosition) {

            if (onGroupExpandedListener != null) {
                onGroupExpandedListener.onGroupExpanded(groupPosition);
            }

        }

        public ContactInfo getContact(int index) {
            return contactList.get(index);
        }

        @Override
        public Object[] getSections() {
            // Sections 0 to 25 are A to Z and section 26 is #.
            String[] sections = new String[27];
            for (int i = 0; i < 27; i++)
                sections[i] = String.valueOf("ABCDEFGHIJKLMNOPQRSTUVWXYZ#".charAt(i));
            return sections;
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            // Walks backward from the requested section to the nearest one that has a contact, and
            // returns that contact's group index, or 0 when none match. Section 0 is matched
            // against the digits 0 to 9 rather than the letter A. Example: asking for D (3) when
            // no contact starts with D but the first C contact is group 5 returns 5.
            for (int i = sectionIndex; i >= 0; i--) {
                for (int j = 0; j < getGroupCount(); j++) {
                    if (i == 0) {
                        for (int k = 0; k <= 9; k++) {
                            if (SectionMatcher.match(String.valueOf(getContact(j).getSection().charAt(0)), String.valueOf(k)))
                                return j;
                        }
                    } else {
                        if (SectionMatcher.match(String.valueOf(getContact(j).getSection().charAt(0)), String.valueOf("ABCDEFGHIJKLMNOPQRSTUVWXYZ#".charAt(i))))
                            return j;
                    }
                }
            }
            return 0;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Exact, case-sensitive character match on the section's first character; any
            // character outside A to Z and # gives -1.
            char section = getContact(position).getSection().charAt(0);
            for (int i = 0; i < 27; i++) {
                if (section == "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".charAt(i))
                    return i;
            }
            return -1;
        }

    }

    public interface OnGroupExpandedListener {
        void onGroupExpanded(int groupPosition);
    }

    public interface OnChooseListClickListener {
        void onChooseClick(int id);
    }

    public void setOnChooseListClickListener(OnChooseListClickListener l) {
        this.onChooseListClickListener = l;
    }
}
