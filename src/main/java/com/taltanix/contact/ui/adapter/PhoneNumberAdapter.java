/*
 * Lists a contact's phone numbers, one row per number with its type label and the number itself.
 * The caller supplies the list with setPhoneNumbers, and getView reuses row views through a
 * ViewHolder and fills them from the entry at that position.
 */
package com.taltanix.contact.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.base.net.bean.PhoneNumType;
import com.taltanix.sdk.R;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumberAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * Starts empty, so no rows show until setPhoneNumbers is called.
     */
    List<ContactInfo.PhoneNumberInfo> phoneNumbers = new ArrayList<>();

    public PhoneNumberAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setPhoneNumbers(List<ContactInfo.PhoneNumberInfo> phoneNumbers) {
        // Stores the given list itself and does not notify; call notifyDataSetChanged afterwards
        // for the rows to change.
        this.phoneNumbers = phoneNumbers;
    }
    @Override
    public int getCount() {
        return phoneNumbers.size();
    }

    @Override
    public Object getItem(int i) {
        return getPhoneNumber(i);
    }

    public ContactInfo.PhoneNumberInfo getPhoneNumber(int posistion) {
        return phoneNumbers.get(posistion);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View mcallView, ViewGroup parent) {
        ViewHolder holder;
        if (mcallView == null) {
            mcallView = inflater.inflate(R.layout.phonenum_item_view, null);
            holder = new ViewHolder();
            holder.typeText = (TextView) mcallView.findViewById(R.id.phone_type);
            holder.numberText = (TextView) mcallView.findViewById(R.id.phone_num);
            mcallView.setTag(holder);
        } else {
            holder = (ViewHolder) mcallView.getTag();
        }
        ContactInfo.PhoneNumberInfo item = getPhoneNumber(position);
        // The stored type value is turned into the label text by PhoneNumType.getShowType.
        String showType =
                PhoneNumType.getShowType(item.getType());
        holder.typeText.setText(showType);
        holder.numberText.setText(item.getNumber());
        // Both text views are tagged with the row position on every bind, because the same views
        // are reused for other positions.
        holder.typeText.setTag(position);
        holder.numberText.setTag(position);
        return mcallView;

    }

    private class ViewHolder {
        TextView typeText;
        TextView numberText;
    }
}
