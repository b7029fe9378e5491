/*
 * Renders a flattened organization tree in a RecyclerView, with view type 0 for organization rows
 * and view type 1 for contact rows. Each holder implements ItemBinder, and onBindViewHolder hands
 * it the ContactNode at that position. Tapping an organization row flips the node's locked flag,
 * which also drives the arrow's selected state, and redraws every row. Tapping a contact row opens
 * ContactDetailActivity for that contact. Both kinds of row are indented by the node's indent
 * value.
 */
package com.taltanix.contact.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.base.utils.DrawableHelper;
import com.taltanix.base.widget.MultiSelectAdapter;
import com.taltanix.contact.ui.ContactDetailActivity;
import com.taltanix.contact.ui.bean.ContactNode;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.sdk.R;

public class OrganizationAdapter extends MultiSelectAdapter<ContactNode> {

    /**
     * Captured from the parent in onCreateViewHolder, which runs before any bind, and used by the
     * holders for colors and for starting activities.
     */
    private Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Any view type other than 0 or 1 yields null.
        if (viewType == 0) {
            return new OrganizationHolder(parent);
        } else if (viewType == 1) {
            return new ContactHolder(parent);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContactNode contactNode = getItem(position);
        // Holders that do not implement ItemBinder are left unbound.
        if(holder instanceof ItemBinder) {
            ((ItemBinder) holder).bind(contactNode);
        }
    }


    private class OrganizationHolder extends RecyclerView.ViewHolder implements ItemBinder {

        private TextView titleView = itemView.findViewById(R.id.text);
        private ImageView arrowView = itemView.findViewById(R.id.image);

        OrganizationHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_addressbook_organization_item, parent, false));
        }

        @Override
        public void bind(ContactNode contactNode) {
            titleView.setText(contactNode.getName());
            // Nodes of type 1 never show the arrow; other nodes show it only when they have
            // children. INVISIBLE, rather than GONE, keeps the arrow's space in the layout.
            if (contactNode.getType() != 1) {
                if (contactNode.getChildren().size() == 0) {
                    arrowView.setVisibility(View.INVISIBLE);
                } else {
                    arrowView.setVisibility(View.VISIBLE);
                }
            } else {
                arrowView.setVisibility(View.INVISIBLE);
            }
            // The arrow's selected state mirrors the locked flag, so a reused holder shows the
            // state of the node it is now bound to.
            arrowView.setSelected(contactNode.isLocked());
            // A new listener is set on every bind, so it captures the node bound now rather than
            // one from an earlier position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isSelected = !arrowView.isSelected();
                    arrowView.setSelected(isSelected);
                    contactNode.setLocked(isSelected);
                    notifyDataSetChanged();
                }
            });
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The left margin equals the node's indent and the right margin is 16. Both are raw
            // pixels, since setMargins takes pixel values.
            layoutParams.setMargins(contactNode.getIndent(), 0, 16, 0);
            titleView.setLayoutParams(layoutParams);
            // Only depth-0 rows get the organization_bg color. Deeper rows have their background
            // cleared, which also removes the color from a recycled root row.
            if (contactNode.getDepth() != 0) {
                itemView.setBackground(null);
            } else {
                itemView.setBackgroundColor(context.getResources().getColor(R.color.organization_bg));
            }
        }
    }

    private class ContactHolder extends RecyclerView.ViewHolder implements ItemBinder {

        private ImageView portraitView = itemView.findViewById(R.id.img_portrait);
        private TextView nameView = itemView.findViewById(R.id.tv_user);
        private LinearLayout contactLayout = itemView.findViewById(R.id.contact_layout);


        ContactHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_contact_item_view, parent, false));
        }

        @Override
        public void bind(ContactNode contactNode) {
            // getContact must return a contact for type-1 nodes, because the name and id are read
            // from it without a check.
            final ContactInfo contactInfo = contactNode.getContact();
            nameView.setText(contactInfo.getDisplayName());
            // The size is 15 sp, since TextView.setTextSize(float) uses scaled pixels.
            nameView.setTextSize(15);
            DrawableHelper.loadAvatarImage(portraitView, Api.getApiContacts().getHeadPicUrl(contactInfo.getId()), 0, R.drawable.head_picture_default);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(contactNode.getIndent(), 0, 16, 0);
            contactLayout.setLayoutParams(layoutParams);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen receives the contact id under "contactId" and the
                    // local-contact flag under "LOCAL".
                    Intent intent = new Intent(context, ContactDetailActivity.class);
                    intent.putExtra("contactId", contactInfo.id);
                    intent.putExtra("LOCAL", contactInfo.isLocalContact);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Common bind contract for both holder types, so onBindViewHolder can dispatch without
     * checking the view type.
     */
    public interface ItemBinder {

        void bind(ContactNode contactNode);

    }


}
