/*
 * Builds a two-tab address book screen whose tabs are filled with fragments found through Router
 * by path: index 0 holds contacts and index 1 holds calls. initViews first binds the
 * FragmentTabHost from the layout to the child fragment manager and the fl_content container and
 * sets the toolbar, then adds both tabs and selects the first one.
 */
package com.taltanix.contact.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import com.taltanix.base.widget.FragmentTabHost;
import com.taltanix.mpublic.base.BaseFragment;
import com.taltanix.mpublic.base.BaseToolBarFragment;
import com.taltanix.mpublic.router.Router;
import com.taltanix.sdk.R;

/**
 * 功能描述: 通讯录, 包含联系人和通话两个标签页
 */
public class ContactFragment extends BaseToolBarFragment {

    private FragmentTabHost tabHost;
    private BaseFragment contactsFragment = Router.getFragment("/contacts/fragment/contactsNoToolBar", null);
    private BaseFragment dialFragment = Router.getFragment("/gphone/fragment/dial", null);
    /**
     * Only the classes of the routed fragments are kept, because addTab takes a class rather than
     * an instance; a lookup that returns null leaves a null class in that slot.
     */
    private Class[] fragmentClasses = new Class[]{contactsFragment != null ? contactsFragment.getClass() : null,
            dialFragment != null ? dialFragment.getClass() : null
    };

    @Override
    protected Object getContentLayout() {
        return R.layout.gphone_fragment_dial_contact;
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View view) {
        // setupTabs runs first so the host is bound to its fragment manager and container before
        // any tab is added.
        setupTabs(view);
        addTabs();
    }
    private void setupTabs(View view) {
        tabHost = (FragmentTabHost) view.findViewById(R.id.th_dial_contact);
        tabHost.setup(getContext(),getChildFragmentManager(),R.id.fl_content);
        hideHomeAsUp();
        setTitle("通讯录");
    }
    private void addTabs(){

        // Index i picks both the label and fragmentClasses[i], so the bound of 2 must match that
        // array's length; the tags become tab0 and tab1.
        for(int i = 0;i<2;i++){
            TabHost.TabSpec tabSpec = tabHost.newTabSpec("tab"+i);
            switch (i){
                case 0:
                    tabSpec.setIndicator("联系人");
                    break;
                case 1:
                    tabSpec.setIndicator("通话");
                    break;
            }
            tabHost.addTab(tabSpec,fragmentClasses[i],null);
        }
        tabHost.setCurrentTabByTag("tab0");
    }
}
