/*
 * Activity base whose setContentView(int) wraps the given layout under a toolbar from
 * ToolBarHelper and installs that toolbar as the action bar. Title and right-side text calls go
 * through the same helper, and the home button finishes the activity.
 */
package com.taltanix.mpublic.base;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

/**
 * 基类activity
 */
public abstract class BaseToolbarActivity extends BaseActivity {

    public Toolbar  toolbar;
    private ToolBarHelper toolbarHelper;


    @Override
    public void setContentView(int layoutId) {
        // Subclasses call setContentView(layoutId) as usual, but the layout goes into the helper's
        // content area instead of becoming the root.
        initToolbarContent(layoutId);
    }

    private void initToolbarContent(int layoutId) {
        toolbarHelper = new ToolBarHelper(this, layoutId);

        //初始化toolbar
        toolbar = toolbarHelper.getToolbar();
        // Calling super avoids recursing into this class's own setContentView override.
        super.setContentView(toolbarHelper.getContentLayout());
        setSupportActionBar(toolbar);
        initToolbar(toolbar);
    }

    public void initToolbar(Toolbar toolbar){
        toolbar.setContentInsetsRelative(0, 0);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the action bar's up button; it closes this activity instead of
        // navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public void setTitleText(String toolbarTitel) {
        toolbarHelper.setToolbarTitle(toolbarTitel);
    }
    public void setTextRight(int resid){
        toolbarHelper.setToolbarTitle(resid);
    }

    public void setTextRightOnClick(View.OnClickListener listener) {
        toolbarHelper.setTextRightOnClick(listener);
    }


    @Override
    protected void onDestroy() {
        // The helper exists only if setContentView(int) was called on this activity.
        toolbarHelper.release();
        super.onDestroy();
    }
}
