/*
 * Fragment base that wraps a subclass's content in a toolbar layout built by ToolBarHelper. On
 * each view creation it makes that toolbar the host activity's support action bar, then hands the
 * content frame to initViews and returns it as the fragment's view.
 */
package com.taltanix.mpublic.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ContentFrameLayout;
import androidx.appcompat.widget.Toolbar;

import com.taltanix.mpublic.parent.MainFragment;

/**
 * 基类fragment
 */
public abstract class BaseToolBarFragment extends MainFragment {
    public Toolbar  toolbar;
    private   ToolBarHelper toolbarHelper;
    protected AppCompatActivity activity;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity; any other context throws ClassCastException here.
        activity = (AppCompatActivity) context;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // A new helper is built on every onCreateView, replacing the one from any earlier view.
        toolbarHelper = new ToolBarHelper(activity, getContentLayout());
        //初始化toolbar
        toolbar = toolbarHelper.getToolbar();
        // Installing the fragment's toolbar takes over the host activity's action bar until
        // something else sets one.
        activity.setSupportActionBar(toolbar);
        initToolbar(toolbar);

        ContentFrameLayout frameLayout = toolbarHelper.getContentLayout();
        initViews(savedInstanceState, frameLayout);
        return frameLayout;
    }

    protected abstract Object getContentLayout();

    protected abstract void initViews(Bundle savedInstanceState, View root);

    protected void initToolbar(Toolbar toolbar) {
        // Zero insets let content start at the toolbar's edge. Turning off the action bar's own
        // title leaves titles to the views the helper manages.
        toolbar.setContentInsetsRelative(0, 0);
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    public void hideHomeAsUp(){
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    public void setTitle(String titel){
        toolbarHelper.setTitleText(titel);
    }


    @Override
    public void onDestroy() {
        // The helper is released before super.onDestroy. This needs onCreateView to have run,
        // since the helper is only created there.
        toolbarHelper.release();
        super.onDestroy();
    }

}
