/*
 * Shows the members of one contact group and hands the tapped member back to the caller. onCreate
 * reads the group id from the intent, resolves each member id to a contact through the contacts
 * API and loads that list into the adapter. The item click puts the chosen contact into a result
 * intent with RESULT_OK and finishes.
 */
package com.taltanix.contact.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.contact.ui.adapter.SimpleContactAdapter;
import com.taltanix.mpublic.base.BaseToolbarActivity;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.sdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Choose a contact from a contact group,the result will be emitted by a intent.
 */
@Route(path = "/contacts/activity/choosenInGroup")
public class ChooseContactInGroupActivity extends BaseToolbarActivity {

    private String groupId;
    private ListView chooseContactList;
    private SimpleContactAdapter contactAdapter;
    /**
     * Created in the constructor so it is never null; onCreate fills it once, in the order of the
     * group's id list.
     */
    private List<ContactInfo> contacts;


    public ChooseContactInGroupActivity() {
        contacts = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosecontact_in_group);

        groupId = getIntent().getStringExtra("groupId");

        setTextRight(R.string.txt_choose_at_people);

        chooseContactList = findViewById(R.id.choose_contact_list);

        List<String> ids = Api.getApiContacts().getGroup(groupId).getContactIds();

        // A null or empty id list leaves the contact list empty, so the screen shows no rows.
        if (ids != null && ids.size() > 0) {

            for (String id : ids) {
                // Each id is looked up on its own and added as returned, so list positions follow
                // the id order.
                ContactInfo contact = Api.getApiContacts().getContactById(id);
                contacts.add(contact);
            }

        }

        contactAdapter = new SimpleContactAdapter(ChooseContactInGroupActivity.this, R.layout.simple_contact_item_view);
        contactAdapter.loadContacts(contacts,null);
        chooseContactList.setAdapter(contactAdapter);
        chooseContactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent = new Intent();
                // The caller reads the picked contact under the key "contactInfo".
                intent.putExtra("contactInfo",contactAdapter.getContact(i));
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }


}
