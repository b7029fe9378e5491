/*
 * Shows a list of text options, each with an optional icon, a tick mark and a divider, styled by
 * the row background, divider drawable and text colour given to the constructor. Styling that is
 * the same for every row is applied once, when a row is inflated. The label, icon, tick and
 * divider visibility depend on position and are set on every bind.
 */
package com.taltanix.contact.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltanix.sdk.R;

import java.util.ArrayList;
import java.util.List;

public class UploadTypeAdapter extends BaseAdapter {
    private List<String> labels;
    /**
     * Gets the tick view of each row as it is inflated, in inflation order.
     */
    private List<ImageView> chooseIcons = new ArrayList<>();
    /**
     * Private and never changed in this class, so the tick can only appear on the first row.
     */
    private int checkedPosistion = 0;
    /**
     * May be null, in which case no icon is set; otherwise it needs an entry for every label
     * position.
     */
    private List<Integer> iconResIds = new ArrayList<>();
    private boolean showChooseIcon = false;
    private int itemBackgroundRes;
    private Drawable lineDrawable;
    private int textColor;
    private LayoutInflater inflater;

    private class ViewHolder {
        private LinearLayout optionLayout;
        private View lineView;
        private TextView nameText;
        private ImageView iconView;
    }

    /**
     * An itemBackgroundRes of -1 leaves the row background as the layout has it, and a null
     * lineDrawable keeps the layout's own divider look.
     */
    public UploadTypeAdapter(List<String> labels, Context context, List<Integer> resIds, boolean isShowChooseIcon, int itemBackgroundRes, Drawable lineDrawable, int textColor) {
        this.labels = labels;
        this.inflater = LayoutInflater.from(context);
        this.iconResIds = resIds;
        this.showChooseIcon = isShowChooseIcon;
        this.itemBackgroundRes = itemBackgroundRes;
        this.lineDrawable = lineDrawable;
        this.textColor = textColor;
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public Object getItem(int i) {
        return labels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View mcallView, ViewGroup parent) {
        ViewHolder holder;
        if (mcallView == null) {
            holder = new ViewHolder();
            mcallView = inflater.inflate(R.layout.view_uploadtype_item, null);
            // Background and divider drawables are applied only at inflation, since they do not
            // depend on position.
            if (itemBackgroundRes != -1) {
                holder.optionLayout = mcallView.findViewById(R.id.option_item_layout);
                Drawable drawable = mcallView.getResources().getDrawable(itemBackgroundRes);
                holder.optionLayout.setBackground(drawable);
            }

            holder.nameText = mcallView.findViewById(R.id.uploadtype_name);
            holder.nameText.setTextColor(textColor);
            holder.iconView = (ImageView) mcallView.findViewById(R.id.msg_icon);
            if (lineDrawable != null) {
                holder.lineView = mcallView.findViewById(R.id.uploadtype_line);
                holder.lineView.setBackground(lineDrawable);
            }
            chooseIcons.add((ImageView) mcallView.findViewById(R.id.uploadtype_choose));
            mcallView.setTag(holder);
        } else {
            holder = (ViewHolder) mcallView.getTag();
        }
        // Tick and divider visibility are set on every bind, so a recycled view shows the values
        // of the position it is bound to.
        if (position == checkedPosistion) {
            mcallView.findViewById(R.id.uploadtype_choose).setVisibility(View.VISIBLE);
        } else {
            mcallView.findViewById(R.id.uploadtype_choose).setVisibility(View.GONE);
        }
        //不添加最后一个分隔线。
        if (position == getCount() - 1) {
            // With 5 labels, only position 4 hides its divider; every other position turns it back
            // on, since a reused view may come from the last row.
            mcallView.findViewById(R.id.uploadtype_line).setVisibility(View.GONE);
        }
        else {
            mcallView.findViewById(R.id.uploadtype_line).setVisibility(View.VISIBLE);
        }
        holder.nameText.setText(labels.get(position));
        if (iconResIds != null) {
            holder.iconView.setImageResource(iconResIds.get(position));
            // The icon is made visible only when icon ids were given; otherwise its visibility is
            // left as the layout sets it.
            mcallView.findViewById(R.id.msg_icon).setVisibility(View.VISIBLE);
        }
        // Runs after the tick was set for the checked row, so turning the tick off for the adapter
        // hides it on every row.
        if (!showChooseIcon) {
            mcallView.findViewById(R.id.uploadtype_choose).setVisibility(View.GONE);
        }
        // Tags are reset on every bind because the same views serve different positions.
        holder.nameText.setTag(position);
        holder.iconView.setTag(position);
        return mcallView;

    }
}
