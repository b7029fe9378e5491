/*
 * Lets the user edit a group name passed in as the GROUP_NAME extra and returns the edited name
 * under the same key with result code 111. The text watcher shows the confirm item only while the
 * text is non-empty and differs from the original name. It shows the clear icon at the right end
 * of the field only while there is text, and touching that icon empties the field.
 */
package com.taltanix.contact.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.taltanix.mpublic.base.BaseToolbarActivity;
import com.taltanix.sdk.R;

public class GroupRenameActivity extends BaseToolbarActivity {
    private MenuItem confirmItem;
    private EditText renameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_rename);
        setTextRight(R.string.contact_group_name);

        renameEdit = findViewById(R.id.rename_view);

        String groupName = getIntent().getStringExtra("GROUP_NAME");
        if (!TextUtils.isEmpty(groupName)) {
            renameEdit.setText(groupName);
            //设置游标
            if (groupName.length() <= 20)
            renameEdit.setSelection(groupName.length());
            renameEdit.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.contact_icon_cancel,0);
        } else
        renameEdit.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);

        renameEdit.setOnTouchListener((View v, MotionEvent event) ->handleClearTouch(v, event));
        renameEdit.addTextChangedListener(textWatcher);

    }
    /**
     * Index 2 of getCompoundDrawables is the right-hand drawable, so this only acts while the
     * clear icon is shown. On finger-up at or beyond the field's right edge minus the icon width
     * (right 1000, icon 60 gives x ≥ 940), it clears the text and consumes the touch. Returning
     * false otherwise lets the EditText handle the touch normally.
     */
    private boolean handleClearTouch(View view, MotionEvent event) {
        if (renameEdit.getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (event.getRawX() >= (renameEdit.getRight() - renameEdit.getCompoundDrawables()[2].getBounds().width())) {
                    // Clearing the text fires afterTextChanged, which then hides both the confirm
                    // item and the clear icon.
                    renameEdit.setText("");
                    return true;
                }
            }
        }

        return false;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = renameEdit.getText().toString();
            String old = getIntent().getStringExtra("GROUP_NAME");
            if (!TextUtils.isEmpty(text)) {
                // TextUtils.equals also treats a missing original name (null) as different, so any
                // typed text shows the confirm item.
                if (TextUtils.equals(old, text))
                    confirmItem.setVisible(false);
                else confirmItem.setVisible(true);

                renameEdit.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.contact_icon_cancel,0);
            } else {
                confirmItem.setVisible(false);
                renameEdit.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.contact_menu_group_rename_activity, menu);
        confirmItem = menu.findItem(R.id.action_sure);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.action_sure) {

            Intent intent = new Intent();
            intent.putExtra("GROUP_NAME", renameEdit.getText().toString());
            // The caller reads the new name from the GROUP_NAME extra of this result.
            setResult(111, intent);
            finish();
        }

        return super.onOptionsItemSelected(menuItem);
    }
}
