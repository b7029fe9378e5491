/*
 * Backs a list of editable phone numbers, each row a SlideView wrapping an inflated item with a
 * remove button, a type label and a number field. Entries are copied into PhoneNumberInfoItem
 * wrappers kept in items. getView binds each row and stores its SlideView back into the item, so
 * taps on the remove button can expand that row. openedSlideView, shared by expandSlideView and
 * slideListener, keeps at most one row open. Type changes go through an action sheet and
 * setPhoneType, while typed numbers are written into the item only when the field loses focus.
 */
package com.taltanix.auth.ui.phoneinfo;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.taltanix.auth.ui.PersonalInfoActivity;
import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.base.net.bean.PhoneNumType;
import com.taltanix.base.widget.ActionSheetDialog;
import com.taltanix.base.widget.SlideView;
import com.taltanix.mpublic.bean.PhoneNumberInfoItem;
import com.taltanix.sdk.R;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumberAdapter extends BaseAdapter {

    /**
     * Row currently slid open; set by expandSlideView or by slideListener, and shrunk when another
     * row opens.
     */
    private SlideView openedSlideView;

    /**
     * Cached views for one row, stored as the SlideView's tag so recycled rows skip the lookups.
     */
    private class ViewHolder {
        private ImageButton removeButton;
        private TextView phoneTypeView;
        private EditText phoneNumberView;
        private ViewGroup holderLayout;
    }

    private PersonalInfoActivity activity;

    /**
     * Rows in display order; an item's index here is the position tagged on its row's views.
     */
    private List<PhoneNumberInfoItem> items = new ArrayList<>();

    public PhoneNumberAdapter(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Copies id, type and number into a new PhoneNumberInfo, so later edits in the list change the
     * copy and not the caller's object. It does not call notifyDataSetChanged.
     */
    public void addPhoneNumber(ContactInfo.PhoneNumberInfo phoneNumberInfo) {
        ContactInfo.PhoneNumberInfo phoneNum = new ContactInfo.PhoneNumberInfo();;
        phoneNum.setId(phoneNumberInfo.id);
        phoneNum.setType(phoneNumberInfo.type);
        phoneNum.setNumber(phoneNumberInfo.number);

        PhoneNumberInfoItem phoneNumberInfoItem = new PhoneNumberInfoItem();
        phoneNumberInfoItem.setPhoenNumInfo(phoneNum);
        items.add(phoneNumberInfoItem);
    }

    public List<PhoneNumberInfoItem> getItems() {
        return items;
    }

    /**
     * Removes by index without refreshing the list; the caller must call notifyDataSetChanged.
     * Until rows rebind, their tagged positions can point past the end, which the focus listener
     * guards against.
     */
    public void removeItem(int position) {
        items.remove(position);
    }

    public void addPhoneNumbers(List<ContactInfo.PhoneNumberInfo> phoneNumberInfos) {
        for (ContactInfo.PhoneNumberInfo phoneNumberInfo : phoneNumberInfos) {
            addPhoneNumber(phoneNumberInfo);
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when an item is removed.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // Recycled views are SlideViews because this method returns only SlideViews.
        SlideView slideView = (SlideView) view;

        if (view == null) {
            holder = new ViewHolder();

            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_phone_item, null);
            slideView = new SlideView(activity.getBaseContext());
            slideView.setContentView(itemView);

            holder.removeButton = itemView.findViewById(R.id.personal_info_remove);
            holder.phoneTypeView = itemView.findViewById(R.id.personal_info_phone_type);
            holder.phoneNumberView = itemView.findViewById(R.id.personal_info_phone_num);
            holder.holderLayout = slideView.findViewById(R.id.holder);

            slideView.setOnSlideListener(slideListener);
            slideView.setTag(holder);

        } else {
            holder = (ViewHolder) slideView.getTag();
        }

        // Each bind attaches the item to whichever recycled SlideView now shows it and collapses
        // that view, so a reused row never appears open for a new item.
        items.get(position).setSlideView(slideView);
        slideView.shrink();

        // The position is read back from this tag in expandSlideView, which returns quietly if the
        // cast fails.
        holder.removeButton.setTag(position);
        holder.removeButton.setOnClickListener(v -> expandSlideView(v));

        String pnType = items.get(position).getPhoenNumInfo().getType();
        String showPnType = PhoneNumType.getShowType(pnType);
        Log.i(PhoneNumberAdapter.class.getName(), "showing phoneNum of " + position + " type: " + pnType + " showType: " + showPnType);
        Log.i(PhoneNumberAdapter.class.getName(), "showing phoneNum of number" + items.get(position).getPhoenNumInfo().getNumber());
        holder.phoneTypeView.setText(showPnType);
        holder.phoneTypeView.setTag(position);
        holder.phoneTypeView.setOnClickListener(v -> showTypePicker(position, v));

        holder.phoneNumberView.setText(items.get(position).getPhoenNumInfo().getNumber());
        holder.phoneNumberView.setTag(position);
        holder.phoneNumberView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                activity.showSaveButton();
            }
        });
        // Edits reach the model only here. When the field loses focus, its tagged position is
        // read, a position at or beyond the list size is ignored (e.g. tag 3 after the list
        // shrinks to 3 items), and the text is stored as the number. Text in a field that is still
        // focused is not yet in getItems.
        holder.phoneNumberView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    int pos = (int) v.getTag();
                    if (items.size() <= pos) {
                        return;
                    }
                    EditText editText = (EditText) v;
                    items.get(pos).getPhoenNumInfo().setNumber(editText.getText().toString());
                }
            }
        });
        // Taps on the row body go to the activity, which serves as the View.OnClickListener.
        holder.holderLayout.setOnClickListener(activity);
        return slideView;
    }

    /**
     * Looks up the row's SlideView through its item, shrinks any other open row first, then
     * expands this one and records it as the open row.
     */
    private void expandSlideView(View v) {
        int position = 0;
        try {
            position = (int) v.getTag();
        } catch (Exception e) {
            return;
        }
        SlideView slideView = items.get(position).getSlideView();
        if (openedSlideView != null && openedSlideView != slideView) {
            openedSlideView.shrink();
        }

        openedSlideView = slideView;
        openedSlideView.expand();
    }

    /**
     * The three labels are paired in order with PRE_MOBILEPHONE, PRE_WORK and OTHER in the
     * listeners below.
     */
    private void showTypePicker(final int position, View v) {
        String[] cmds = {
                activity.getString(R.string.phone_number),
                activity.getString(R.string.Landline),
                activity.getString(R.string.Other)
        };
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(activity)
                .builder()
                .setTitle(activity.getString(R.string.phone_number_type))
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addItem(cmds[0], ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                setPhoneType(position, PhoneNumType.PRE_MOBILEPHONE.toString());
                            }
                        })
                .addItem(cmds[1], ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                setPhoneType(position, PhoneNumType.PRE_WORK.toString());
                            }
                        })
                .addItem(cmds[2], ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                setPhoneType(position, PhoneNumType.OTHER.toString());
                            }
                        });
        actionSheetDialog.show();
    }

    /**
     * Stores the type string and calls notifyDataSetChanged, so getView reruns and the label shows
     * PhoneNumType.getShowType of the new value.
     */
    public void setPhoneType(int position, String type) {
        items.get(position).getPhoenNumInfo().setType(type);
        notifyDataSetChanged();
    }

    /**
     * On any row's state change, a different open row is shrunk first; the changed row becomes
     * openedSlideView only when it reports state 2.
     */
    SlideView.OnSlideListener slideListener = new SlideView.OnSlideListener() {
        @Override
        public void onStateChanged(View view, int state) {
            if (openedSlideView != null && openedSlideView != view) {
                openedSlideView.shrink();
            }
            // state 2: the item has slid open
            if (state == 2) {
                openedSlideView = (SlideView) view;
            }
        }
    };
}
