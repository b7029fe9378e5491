/*
 * Shows a dialog of text buttons built from strings and reports which one was tapped. Callers use
 * addItem and setOnMenuItemClickListener, then show the fragment. onCreateDialog inflates the
 * layout, adds one button per item in insertion order and tags each button with its position. A
 * tap sends that position to the listener, if one is set, and then dismisses the dialog.
 */
package com.taltanix.base.setting;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.taltanix.sdk.R;

import java.util.ArrayList;
import java.util.List;

public class MenuDialog extends DialogFragment {
    /**
     * Read only when the dialog is created, so items added afterward appear only after the dialog
     * is created again.
     */
    private List<String> items = new ArrayList<String>();
    private OnMenuItemClickLister listener;
    private LinearLayout menuLayout;

    public void setOnMenuItemClickListener(OnMenuItemClickLister lister){
        this.listener=lister;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View viewMenu=LayoutInflater.from(getActivity()).inflate(R.layout.dialog_menu,null);
        menuLayout=(LinearLayout) viewMenu.findViewById(R.id.menu_layout);
        for (int i=0;i<items.size();i++){
            Button menuItem=new Button(getActivity());
            menuItem.setText(items.get(i));
            menuItem.setTextColor(getResources().getColor(R.color.white));
            // The tag holds the list position that the click handler passes to the listener.
            menuItem.setTag(i);
            menuItem.setOnClickListener(itemClickListener);
            // The first button gets its own background, and all later buttons share another one.
            if(i==0){
                menuItem.setBackgroundResource(R.drawable.choose_dialog_msg_type);
            }else{
                menuItem.setBackgroundResource(R.drawable.dialog_item_btn);
            }
            menuLayout.addView(menuItem);
        }
        Dialog dialog=new Dialog(getActivity(),R.style.common_dialog_theme);
        dialog.setContentView(viewMenu);
        return dialog;
    }

    public interface OnMenuItemClickLister{
        void onMenuItemClick(int index);
    }

    public void addItem(String item){
        this.items.add(item);
    }

    private View.OnClickListener itemClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(listener!=null){
                int index=(Integer) v.getTag();
                listener.onMenuItemClick(index);
            }
            // Dismisses even when no listener is set.
            dismiss();
        }
    };
}
