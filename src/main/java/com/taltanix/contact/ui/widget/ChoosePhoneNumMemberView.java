/*
 * Shows contacts as expandable groups whose children are their phone numbers, and lets the user
 * tick numbers by tapping rows; a tap keeps at most one number per contact in phoneNums, keyed by
 * number. setData installs the list and builds a fresh PhoneNumberAdapter. Each tap updates
 * phoneNums, retitles and shows or hides nextButton, calls the choose-list listener and rebinds
 * the rows. An optional FastScroller is drawn over the list, sees touches first and is shown on
 * flings, while the adapter's SectionIndexer maps the 27 sections A–Z and # to contact groups for
 * it. nextButton and the choose-list listener must be set before the first tap.
 */
package com.taltanix.contact.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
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
import com.taltanix.base.net.bean.ContactInfo.PhoneNumberInfo;
import com.taltanix.base.net.bean.PhoneNumType;
import com.taltanix.base.utils.DrawableHelper;
import com.taltanix.base.widget.FastScroller;
import com.taltanix.base.widget.indexable.util.SectionMatcher;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.mpublic.widget.ChooseContactNumberView;
import com.taltanix.sdk.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChoosePhoneNumMemberView extends ExpandableListView {  
	
	/**
	 * 确定按钮
	 */
	private MenuItem  nextButton;
	
	
	/**
	 * 选择列表单击监听器
	 */
	private ChooseContactNumberView.OnChooseListClickListener  onChooseListClickListener;
	
	/**
	 * 组展开监听器
	 */
	private ChooseContactNumberView.OnGroupExpandedListener  onGroupExpandedListener;
    /**
     * 是否启用快速滚动
     */
    private boolean mIsFastScrollEnabled = false;
    /**
     * Created by setFastScrollEnabled(true) and discarded when it is disabled; the drawing, touch,
     * size and adapter hooks below all check it for null, so they do nothing extra while fast
     * scrolling is off.
     */
    private FastScroller mScroller = null;
    /**
     * Built lazily on the first touch event, only so that a fling can reveal the fast scroller.
     */
    private GestureDetector mGestureDetector = null;

    /**
     * 选择列表列表适配器
     */
	private PhoneNumberAdapter inviteMemberAdapter;
    
    /**
     * 列表中显示的联系人，每个联系人为一组
     */
    private List<ContactInfo> contactList = new ArrayList<>();
    
    /**
     * 用于记录被勾选了的联系人号码，key为联系人号码，Value为联系人信息
     */
    private Map<String,ContactInfo>  phoneNums=new LinkedHashMap<String,ContactInfo>() ;
    
    
    
    
    
	public MenuItem getNextButton() {
		return nextButton;
	}

	public void setNextButton(MenuItem nextButton) {
		this.nextButton = nextButton;
	}
	
	/**
	 * 设置确定按钮的可见性
	 */
	public void  setNextButtonVisiable(){
		// The title carries the selection count, e.g. two ticked numbers give 确定(2); nextButton
		// must already have been supplied through setNextButton.
		if (phoneNums.size()>0) {
        	nextButton.setTitle("确定("+phoneNums.size()+")");
			nextButton.setVisible(true);
		}else {
			nextButton.setVisible(false);
		}
	}

	/**
	 * 为列表添加组展展开监听器
	 * @param onGroupExpandedListener
	 */
	public void setOnGroupExpandedListener(ChooseContactNumberView.OnGroupExpandedListener onGroupExpandedListener) {
		this.onGroupExpandedListener=onGroupExpandedListener;
	}

	public Map<String, ContactInfo> getPhoneNum() {
		return phoneNums;
	}

	/**
	 * Replaces the selection map by reference; rows and the button reflect the new map only after
	 * notifyDataSetChange.
	 */
	public void setPhoneNums(Map<String, ContactInfo> phoneNums) {
		this.phoneNums = phoneNums;
	}

	public void setData(List<ContactInfo> contacts) {
		System.out.println("setting invitabel contacts,contacts size = "+contacts.size());
		// Only a different list reference rebuilds the adapter; refilling the same list keeps the
		// old adapter, so call notifyDataSetChange instead.
		if (contactList!= contacts){
			contactList = contacts;
			
			inviteMemberAdapter = new PhoneNumberAdapter();
			// Goes through the override below, which hands the adapter to the fast scroller only
			// if one exists at this moment, so enable fast scrolling before the first setData.
			setAdapter(inviteMemberAdapter);
		}
	}

	/**
	 * Needs setData to have run first, because the adapter is only created there.
	 */
	public void notifyDataSetChange(){
		setNextButtonVisiable();
		inviteMemberAdapter.notifyDataSetChanged();
	}

    public ChoosePhoneNumMemberView(Context context) {
        super(context);
    }

    public ChoosePhoneNumMemberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChoosePhoneNumMemberView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    
    @Override
    public boolean isFastScrollEnabled() {
        return mIsFastScrollEnabled;
    }

    @Override
    public void setFastScrollEnabled(boolean enabled) {
        // Disabling hides and drops the scroller; re-enabling builds a new one, and this class
        // passes it an adapter only in setAdapter.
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
        // The scroller is painted after the list so it appears on top of the rows.
        super.draw(canvas);
        if (mScroller != null)
            mScroller.draw(canvas);
    }

    @Override
	public boolean onTouchEvent(MotionEvent ev) {
        // A touch the scroller handles stops here and never reaches the gesture detector or the
        // list.
        if (mScroller != null && mScroller.onTouchEvent(ev))
            return true;
        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    if (mScroller != null)
                        mScroller.show();
                    return super.onFling(e1, e2, velocityX, velocityY);
                }
            });
        }
        // Every remaining event goes to the detector and then still to the list, so a fling both
        // scrolls and reveals the scroller.
        mGestureDetector.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
        if (mScroller != null)
            mScroller.setAdapter(adapter);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
        // Forwards the new size to the scroller.
        if (mScroller != null)
            mScroller.onSizeChanged(w, h, oldw, oldh);
	}    
    
	
    /**
     * Groups are contactList entries by index and children are each contact's phone numbers; ids
     * are plain positions reported as stable, and the SectionIndexer part serves the fast
     * scroller.
     */
    class PhoneNumberAdapter extends BaseExpandableListAdapter implements SectionIndexer {

        @Override
        public int getGroupCount() {
            return contactList == null ? 0 : contactList.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return getContact(groupPosition);
        }

        @Override
        public int getChildrenCount(int groupPosition) {
        	// A contact without a phone list shows as a group with no children.
        	List<PhoneNumberInfo> lists = contactList.get(groupPosition).getPhoneNumbers();
        	if (lists != null) {
        		 return lists.size();
			}else	return 0;
        }
        
        public ContactInfo getContact(int groupPosition) {
             return contactList.get(groupPosition);
        }
        
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Returns the contact's whole phone-number list whatever childPosition is;
            // getChildView picks the entry by index itself.
            return contactList.get(groupPosition).getPhoneNumbers();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
        
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        	GroupViewHolder holder;
            if (convertView == null) {
            	holder = new GroupViewHolder();
            	convertView = LayoutInflater.from(getContext()).inflate(R.layout.contact_phone_number_memberview_item, null);
            	holder.portraitImage = (ImageView)convertView.findViewById(R.id.img_portrait_msg);
            	holder.localIcon = (ImageView)convertView.findViewById(R.id.img_portrait_local);
            	holder.nameText = (TextView) convertView.findViewById(R.id.view_conference_member_name);
                convertView.setTag(holder);
            } else {
            	holder = (GroupViewHolder) convertView.getTag();
            }

            ContactInfo member = contactList.get(groupPosition);
            holder.nameText.setText(member.displayName);
            // The avatar comes from the head-picture URL for the contact's id, with the default
            // head drawable as placeholder.
            DrawableHelper.loadAvatarImage(holder.portraitImage, Api.getApiContacts().getHeadPicUrl(member.getId()),0L,R.drawable.head_picture_default);
            
            if (member.isLocalContact){
            	holder.localIcon.setVisibility(View.VISIBLE);
            }else{
            	holder.localIcon.setVisibility(View.GONE);            	
            }

            // Without a group-expanded listener, each group expands itself while it is drawn, so
            // every contact's numbers are listed at once.
            if (onGroupExpandedListener == null)
                ((ExpandableListView)parent).expandGroup(groupPosition);

			return convertView;
        }

		@Override
		public View getChildView(final int groupPosition,final int childPosition, boolean isLastChild, View convertView,ViewGroup parent) {
			ChildViewHolder holder;
            if (convertView == null)
            {
            	holder = new ChildViewHolder();
            	convertView = LayoutInflater.from(getContext()).inflate(R.layout.contact_member_phone_item, null);
            	holder.checkBox = (CheckBox)convertView.findViewById(R.id.view_group_child_check);
            	holder.typeIcon = (ImageView)convertView.findViewById(R.id.conference_member_phone_img);
            	holder.phoneNumText = (TextView) convertView.findViewById(R.id.conference_member_phone_num);
            	holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.conference_member_item);
            	convertView.setTag(holder);
            	
            }
            else{
	            	holder = (ChildViewHolder) convertView.getTag();
            }
            
            //显示第groupPosition个联系人中的第childPosition个号码项
            ContactInfo member = contactList.get(groupPosition);
            PhoneNumberInfo info = member.getPhoneNumbers().get(childPosition);

            //显示号码项文本
            holder.phoneNumText.setText(info.getNumber());
            //显示号码项前的小图标
            switch(PhoneNumType.getType(info.getType())){
	            case PRE_WORK:
	            	holder.typeIcon.setBackgroundResource((R.drawable.telephone));
	            	break;
	            case PRE_MOBILEPHONE:
	            	holder.typeIcon.setBackgroundResource((R.drawable.cellphone));
					break;
				default:
					 holder.typeIcon.setBackgroundResource((R.drawable.otherphone));
					 break;
            }
            
            // Records which row this recycled view now shows; it is renewed on every bind together
            // with the click listener.
            PositionTag tag = new PositionTag();
            tag.groupPosition = groupPosition;
            tag.childPosition = childPosition;
            
            
            // The tick comes only from phoneNums by number, so two contacts sharing a number show
            // the same state.
            if (phoneNums.containsKey(info.getNumber())) {
            	holder.checkBox.setChecked(true);            	
			}else{
            	holder.checkBox.setChecked(false);            	
            }
            // The checkbox ignores its own clicks; taps go to itemLayout's listener, so every
            // change of selection passes through phoneNums.
            holder.checkBox.setClickable(false);            	
            
            holder.checkBox.setTag(tag);
            holder.phoneNumText.setTag(tag);
            holder.typeIcon.setTag(tag);
            holder.itemLayout.setTag(tag);
            //添加响应号码单击的监听
            //如果选中了，将其号码加入到phoneNums
            //如果取消选中，将其号码从 phoneNums删除
            holder.itemLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The tag and this listener are set during the same bind, so the check
					// compares the row the view holds with the row the listener was made for.
					PositionTag positionTag = (PositionTag)v.getTag();
					//如果确实是这个item项被点击,
					if (positionTag.groupPosition == groupPosition &&
							positionTag.childPosition == childPosition){

						List<PhoneNumberInfo> list=contactList.get(groupPosition).getPhoneNumbers();
						PhoneNumberInfo info=list.get(childPosition); 
						String phoneNum=info.getNumber();
						
						//如果已经选择过这个号码
						//去除选中
						if (phoneNums.containsKey(phoneNum)) {
							// A second tap on a ticked number removes it, leaving that contact
							// with nothing selected.
							phoneNums.remove(phoneNum);
							
							setNextButtonVisiable();
							// The listener must be set; both branches call it with 0.
							onChooseListClickListener.onChooseClick(0);
							
							notifyDataSetChanged();
						}else{//没有选择过这个号码，先删除其所有号码，在加入这个号码
							// Clears the contact's other numbers first, e.g. numbers [a, b] with a
							// ticked: tapping b removes a, then adds b, so the map goes from {a}
							// to {b}.
							for (int i = 0; i < list.size(); i++) {
								if (i!=positionTag.childPosition) {
									String phoneStr=list.get(i).getNumber();
									if (phoneNums.containsKey(phoneStr)) {
										phoneNums.remove(phoneStr);
									}
								}
							}
							// The value is the owning contact, so each chosen number maps back to
							// its person, and the LinkedHashMap keeps tap order.
							phoneNums.put(phoneNum, contactList.get(groupPosition));
							setNextButtonVisiable();
							onChooseListClickListener.onChooseClick(0);
							// Rebinding refreshes the ticks on every number of the contact,
							// including the one just cleared.
							notifyDataSetChanged();
						}
					}
				}
			});
            
            return convertView;
		}

        @Override
        public void onGroupExpanded(int groupPosition) {
            // Forwards expansion to the outside listener, which also disables the self-expansion
            // in getGroupView.
            if (onGroupExpandedListener != null)
                onGroupExpandedListener.onGroupExpanded(groupPosition);
        }

        @Override
        public Object[] getSections() {
            // Index 0–25 are A–Z and index 26 is #, the same string used by both lookups below.
            String[] sections = new String[27];
            for (int i = 0; i < 27; i++)
                sections[i] = String.valueOf("ABCDEFGHIJKLMNOPQRSTUVWXYZ#".charAt(i));
            return sections;
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            // Walks down from the requested section until some contact matches, e.g. asking for C
            // with no C contacts but the first B contact at group 3 returns 3.
            for (int i = sectionIndex; i >= 0; --i) {
                for (int j = 0, count = getGroupCount(); j < count; ++j) {
                    // Section A also takes contacts whose section starts with a digit 0–9, as
                    // judged by SectionMatcher.match.
                    if (i == 0) {
                        if (SectionMatcher.match(String.valueOf(getContact(j).getSection().charAt(0)), "A"))
                            return j;
                        for (int k = 0; k <= 9; ++k) {
                            if (SectionMatcher.match(String.valueOf(getContact(j).getSection().charAt(0)), String.valueOf(k)))
                                return j;
                        }
                    } else {
                        if (SectionMatcher.match(String.valueOf(getContact(j).getSection().charAt(0)), String.valueOf("ABCDEFGHIJKLMNOPQRSTUVWXYZ#".charAt(i))))
                            return j;
                    }
                }
            }
            // Reached when no section at or before the requested one matches any contact, and when
            // there are no groups.
            return 0;
        }

        @Override
        public int getSectionForPosition(int index) {
            // Compares the section's first character exactly, so anything outside A–Z and # gives
            // -1; the section must be non-empty.
            char c = getContact(index).getSection().charAt(0);
            for (int i = 0; i < 27; i++) {
                if (c == "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".charAt(i))
                    return i;
            }
            return -1;
        }
        
        private class GroupViewHolder
		{
        	private ImageView portraitImage;
    		private ImageView localIcon;
    		private TextView nameText;
		}
        
        private class ChildViewHolder
		{
        	private ImageView typeIcon;
        	private TextView phoneNumText;
        	private CheckBox checkBox;
        	private RelativeLayout  itemLayout;
		}
        
        /**
         * Carries a child row's group and child index on its views for the click check.
         */
        private class PositionTag
		{
        	private int groupPosition;
        	private int childPosition;
		}
    }
    
    /**
     * 选择列表单击监听器
     * @param onChooseListClickListener
     */
	public void setOnChooseListClickListener(ChooseContactNumberView.OnChooseListClickListener onChooseListClickListener) {
		this.onChooseListClickListener=onChooseListClickListener;
	}
    
}
