/*
 * Hosts any fragment named by class in the intent's "bundle" extra, with an optional title bar and
 * a return button that finishes the activity. onCreate reads title, className and isNeedTitleBar
 * from that bundle. It adds a new fragment only when none tagged "fragment2" was restored, so a
 * recreated activity keeps its restored fragment. The same bundle becomes the fragment's
 * arguments.
 */
package com.taltanix.contact.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taltanix.mpublic.base.BaseActivity;
import com.taltanix.sdk.R;

/**
 * 这是一个Fragment容器
 *
 */
@Route(path = "/contacts/activity/fragmentContent")
public class FragmentContentActivity extends BaseActivity {
    public Fragment fragment;
    private FragmentManager fragmentManager;
    private View titleBar;
    private TextView titleView;

    private String title, className;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_content);
        titleBar = findViewById(R.id.fl_title_bar);
        Intent intent = getIntent();
        // The "bundle" extra is required; a missing one makes the reads below throw.
        Bundle bundle = intent.getBundleExtra("bundle");
        title = bundle.getString("title");
        className = bundle.getString("className");
        // The title bar is shown unless the caller explicitly passes false.
        boolean isNeedTitleBar = bundle.getBoolean("isNeedTitleBar",true);
        if (isNeedTitleBar) {
            setupTitle();
        } else {
            titleBar.setVisibility(View.GONE);
        }
        setupReturnButton();
        try {
            fragmentManager = getSupportFragmentManager();
            // On a fresh start the lookup is skipped; after recreation the FragmentManager has
            // already restored the fragment under this tag.
            fragment = savedInstanceState == null ? null : fragmentManager.findFragmentByTag("fragment2");
            if (fragment == null) {
                addFragment();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void setupTitle() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(title);
    }

    private void setupReturnButton() {
        findViewById(R.id.tv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * className must be the fully qualified name of a Fragment subclass that has a public
     * no-argument constructor, since the instance is created by reflection and then cast.
     */
    private void addFragment() throws
            ClassNotFoundException, InstantiationException, IllegalAccessException {
        fragment = (Fragment) Class.forName(className).newInstance();
        Bundle bundle = getIntent().getBundleExtra("bundle");
        fragment.setArguments(bundle);
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The tag must match the one looked up in onCreate, or restored fragments would be added
        // twice.
        transaction.add(R.id.content, fragment, "fragment2");
        transaction.show(fragment);
        transaction.commit();
    }

}
