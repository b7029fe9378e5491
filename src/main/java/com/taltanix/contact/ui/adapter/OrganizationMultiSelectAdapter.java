/*
 * Renders the organization tree as a checklist in a RecyclerView. View type 0 gives an
 * organization row with a checkbox and an expand arrow; view type 1 gives a contact row with a
 * checkbox only. Ticking a box writes the new state to the node, has the node notify and report to
 * its parent, redraws every row, and then calls the optional RefreshCallback. Tapping an
 * organization's arrow flips the node's locked flag and redraws the list. Rows are indented
 * through the checkbox's left margin.
 */
package com.taltanix.contact.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltanix.base.widget.MultiSelectAdapter;
import com.taltanix.contact.feature.selection.RefreshCallback;
import com.taltanix.contact.ui.bean.ContactNode;
import com.taltanix.sdk.R;

public class OrganizationMultiSelectAdapter extends MultiSelectAdapter<ContactNode> {

    /**
     * Optional callback, run after each checkbox click once the node and the list are updated. It
     * may be null.
     */
    private RefreshCallback selectedChangeListener;

    public void setOnSelectedChangeListener(RefreshCallback selectedChangeListener) {
        this.selectedChangeListener = selectedChangeListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 0 or 1 yields null.
        if(viewType == 0) {
            return new MultiSelectOrganizationHolder(parent);
        } else if(viewType == 1) {
            return new MultiSelectContactHolder(parent);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContactNode contactNode = getItem(position);
        // Holders that do not implement MultiSelectItemBinder are not bound.
        if(holder instanceof MultiSelectItemBinder) {
            ((MultiSelectItemBinder) holder).bind(contactNode);
        }
    }

    private class MultiSelectOrganizationHolder extends RecyclerView.ViewHolder implements MultiSelectItemBinder{

        private TextView titleView = itemView.findViewById(R.id.text);
        private CheckBox checkBox = itemView.findViewById(R.id.checkbox);
        private ImageView arrowView = itemView.findViewById(R.id.image);

        MultiSelectOrganizationHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_organization_item, parent, false));
        }

        @Override
        public void bind(ContactNode contactNode) {
            titleView.setText(contactNode.getName());
            // The arrow is shown only for non-type-1 nodes that have children. INVISIBLE keeps its
            // space so titles stay aligned.
            if (contactNode.getType() != 1) {
                if (contactNode.getChildren().size() == 0) {
                    arrowView.setVisibility(View.INVISIBLE);
                } else {
                    arrowView.setVisibility(View.VISIBLE);
                }
            } else {
                arrowView.setVisibility(View.INVISIBLE);
            }
            // The checkbox is set from the node's checked flag on every bind, so a recycled row
            // does not keep the previous node's tick.
            checkBox.setChecked(contactNode.isChecked());
            arrowView.setSelected(contactNode.isLocked());
            // Only the arrow toggles the locked flag here, not the whole row, and each bind
            // replaces the listener so it holds the current node.
            arrowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isSelected = !arrowView.isSelected();
                    arrowView.setSelected(isSelected);
                    contactNode.setLocked(isSelected);
                    notifyDataSetChanged();
                }
            });

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // By the time onClick runs, the CheckBox has already toggled itself, so
                    // isChecked gives the new state. The node is set first, then
                    // setCheckedAndNotify and reportToParent run in that order before the list is
                    // redrawn.
                    contactNode.setChecked(checkBox.isChecked());
                    contactNode.setCheckedAndNotify(checkBox.isChecked());
                    contactNode.reportToParent();
                    notifyDataSetChanged();

                    // The callback runs last, after notifyDataSetChanged, so it sees the updated
                    // node states.
                    if(selectedChangeListener !=null) {
                        selectedChangeListener.run();
                    }
                }
            });
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(contactNode.getIndent(), 0, 16, 0);
            // The node's indent becomes the checkbox's left margin, with 16 pixels on the right.
            checkBox.setLayoutParams(layoutParams);
        }
    }

    private class MultiSelectContactHolder extends RecyclerView.ViewHolder implements MultiSelectItemBinder{

        /**
         * Contact rows use the same view ids, text and checkbox, inside their own layout.
         */
        private TextView nameView = itemView.findViewById(R.id.text);
        private CheckBox checkBox = itemView.findViewById(R.id.checkbox);

        MultiSelectContactHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_organization_contact_item, parent, false));
        }

        @Override
        public void bind(ContactNode contactNode) {
            nameView.setText(contactNode.getName());
            checkBox.setChecked(contactNode.isChecked());
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same order as organization rows: set the node, notify, report to the parent,
                    // redraw, then call the callback.
                    contactNode.setChecked(checkBox.isChecked());
                    contactNode.setCheckedAndNotify(checkBox.isChecked());
                    contactNode.reportToParent();
                    notifyDataSetChanged();

                    if(selectedChangeListener !=null) {
                        selectedChangeListener.run();
                    }
                }
            });
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(contactNode.getIndent(), 0, 16, 0);
            checkBox.setLayoutParams(layoutParams);
        }
    }

    /**
     * Shared bind contract, so onBindViewHolder can bind either holder type through one cast.
     */
    public interface MultiSelectItemBinder {

        void bind(ContactNode contactNode);

    }



}
