/*
 * Lets the user filter the app's contacts by name, pinyin or number prefix, pick numbers, and see
 * the picked contacts in a horizontal strip next to the search box. onStart has to run before
 * onResume, because onResume reads the excluded ids that onStart loads. onResume splits the
 * contacts into a sorted searchable list and a map of excluded ones, then starts a search. Each
 * text change queues a search on one background thread, and a shared sequence counter lets only
 * the newest search publish on the UI thread. A choice rebuilds the strip and clears the query;
 * tapping a strip item removes that contact and searches again.
 */
package com.taltanix.mpublic.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.ViewUtils;
import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.base.net.bean.PhoneNumType;
import com.taltanix.base.setting.SettingManager;
import com.taltanix.base.utils.CommonUtils;
import com.taltanix.base.utils.HorizontalListView;
import com.taltanix.mpublic.base.BaseFragment;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.mpublic.widget.ChooseContactNumberView;
import com.taltanix.sdk.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChooseContactNumberFragment extends BaseFragment
{
    private ChooseContactNumberView contactNumberView;
    /**
     * Result of the latest search. It is written on the search thread and handed to the contact
     * view on the UI thread. For an empty query it is the same list object as appContacts.
     */
    private List<ContactInfo> filteredContacts = new ArrayList<>();

    /**
     * Excluded contacts, keyed by the setting value stored for their id. findOrCreateContact
     * searches these when a numeric query matches no listed number, and it adds any copy it builds
     * here, keyed by that number.
     */
    private final Map<String, ContactInfo> appContactMap = new HashMap<>();
    /**
     * Non-excluded contacts, sorted; this is the list every search filters.
     */
    private List<ContactInfo> appContacts = new ArrayList<>();
    /**
     * A single thread, so searches run one at a time in the order they were queued.
     */
    private final ExecutorService searchExecutor = Executors.newSingleThreadExecutor();
    /**
     * Static, so every instance of this fragment shares the counter. Each search keeps the value
     * from when it was queued and publishes only if no later search has been queued since.
     */
    private static int searchSequence = 0;
    private List<String> excludeContactIds = new ArrayList<>();
    /**
     * Null until the first choose event. The same list object is handed to chosenContactAdapter,
     * so removing an item here also removes it from the strip.
     */
    private List<ContactInfo> selectedContacts;
    private ChosenContactAdapter chosenContactAdapter;
    private HorizontalListView chosenContactList;
    private EditText searchEdit;

    private SelectionListener selectionListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_choose_contact_number, container, false);
        searchEdit = rootView.findViewById(R.id.editText_search_choose);
        searchEdit.addTextChangedListener(searchWatcher);
        contactNumberView = rootView.findViewById(R.id.tobe_invited_contacts);
        contactNumberView.setGroupIndicator(null);
        contactNumberView.setOnTouchListener(this::onContactViewTouch);
        contactNumberView.setOnChooseListClickListener(chooseListClickListener);
        contactNumberView.setOnGroupExpandedListener(groupExpandListener);
        contactNumberView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
        {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
            {
                // Returning false lets ExpandableListView apply its default expand or collapse
                // when a group is tapped.
                return false;
            }
        });

        chosenContactList = rootView.findViewById(R.id.chosen_contact_list);
        chosenContactAdapter = new ChosenContactAdapter(getContext());
        chosenContactList.setAdapter(chosenContactAdapter);
        chosenContactList.setOnItemClickListener(itemClickListener);
        return rootView;
    }

    private boolean onContactViewTouch(View v, MotionEvent event)
    {
        hideKeyboard();
        // Returning false leaves the touch unconsumed, so the list still scrolls and handles
        // clicks after the keyboard is hidden.
        return false;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        if (isAdded())
        {

            if (getArguments() != null)
            {
                // A missing argument falls back to an empty list, since onResume calls contains on
                // it.
                excludeContactIds = getArguments().getStringArrayList("excludeContactIds");
                if (excludeContactIds == null)
                {
                    excludeContactIds = new ArrayList<>();
                }
            }
        }

    }


    @Override
    public void onResume()
    {
        // Both collections are rebuilt on every resume, so contact changes made while the screen
        // was away are picked up.
        List<ContactInfo> appContactsTemp = Api.getApiContacts().getAppContact();
        appContacts = new ArrayList<>();
        appContactMap.clear();
        if (appContactsTemp != null && appContactsTemp.size() > 0)
        {
            for (ContactInfo contactInfo : appContactsTemp)
            {
                // Excluded contacts are kept aside, keyed by the setting value stored for their id
                if (excludeContactIds.contains(contactInfo.getId()))
                {
                    String number = SettingManager.getInstance().getKeyValue(SettingManager.SettingKey.CALL_SIP_USER_NAME + contactInfo.getId());
                    appContactMap.put(number, contactInfo);
                } else
                {
                    appContacts.add(contactInfo);
                }
            }
        }
        contactNumberView.setFastScrollEnabled(true);
        contactNumberView.setFastScrollAlwaysVisible(true);
        // Uses ContactInfo's natural ordering. Sorting is done before the search because an
        // empty-query result is this list itself.
        Collections.sort(appContacts);
        // Reapplies whatever query is still in the box, for example after returning to the screen.
        performSearch(searchEdit.getText().toString());
        super.onResume();
    }

    private void performSearch(String query)
    {
        // Incremented on the calling thread before queuing, so a search queued later always
        // carries a larger number.
        searchSequence++;
        int slotSearchSequence = searchSequence;
        searchExecutor.execute(() ->
        {
            runSearch(query, slotSearchSequence);
        });
    }

    private void runSearch(String queryText, int slotSearchSequence)
    {
        if (!TextUtils.isEmpty(queryText))
        {
            filteredContacts = matchContacts(queryText, appContacts);
        } else
        {
            filteredContacts = appContacts;
        }
        // A search that was superseded while it ran drops its result here without touching the UI.
        if (slotSearchSequence == searchSequence)
        {
            ViewUtils.runOnUiThread(() ->
            {
                updateSearchResult(slotSearchSequence, queryText);
            });
        }
    }

    private void updateSearchResult(int slotSearchSequence, String query)
    {
        // Checked again on the UI thread, because another search can be queued between posting
        // this and running it.
        if (slotSearchSequence == searchSequence)
        {
            // When CommonUtils.isInteger accepts the query, the one-group-open listener is removed
            // so several groups can stay expanded. Otherwise it is restored.
            if (CommonUtils.isInteger(query))
            {
                contactNumberView.setOnGroupExpandedListener(null);
            } else
            {
                contactNumberView.setOnGroupExpandedListener(groupExpandListener);
            }
            contactNumberView.setData(filteredContacts);
        }
    }

    private List<ContactInfo> matchContacts(String queryText, List<ContactInfo> contacts)
    {
        List<ContactInfo> filteredList = new ArrayList<>();
        // Stays true only for a numeric query that no contact number equals exactly
        boolean shouldAddCall = true;
        for (ContactInfo contactInfo : contacts)
        {
            // Long.parseLong throws for text with non-digits and for digit strings beyond the long
            // range, such as a twenty-digit query. Those queries go to the name branch instead.
            try
            {
                // Numeric queries match number prefixes, other queries match names and pinyin
                Long.parseLong(queryText);
                List<ContactInfo.PhoneNumberInfo> ipPhones = contactInfo.getPhoneNumbers();
                for (ContactInfo.PhoneNumberInfo number : ipPhones)
                {
                    // Prefix match: query 138 matches 13800 and 1381. A number that equals 138
                    // exactly also clears shouldAddCall below.
                    if (number.number.startsWith(queryText))
                    {
                        filteredList.add(contactInfo);
                    }
                    if (shouldAddCall && number.number.equals(queryText))
                    {
                        shouldAddCall = false;
                    }
                }
            } catch (Exception e)
            {
                // The display name is matched case-sensitively; the two pinyin forms and the name
                // are compared after upper-casing both sides.
                if (contactInfo.getDisplayName().contains(queryText) || contactInfo.getAllPinyin().toUpperCase().contains(queryText.toUpperCase()) || contactInfo.getShortPinyin().toUpperCase().contains(queryText.toUpperCase()) || contactInfo.getName().toUpperCase().contains(queryText.toUpperCase()))
                {
                    filteredList.add(contactInfo);
                }
                shouldAddCall = false;
            }
        }
        // Example: for numeric query 555, if no listed number equals 555, one extra entry for 555
        // goes to the top. The entry is still added when the contact list is empty.
        if (shouldAddCall)
        {
            filteredList.add(0, findOrCreateContact(queryText));
        }
        return filteredList;
    }

    private ContactInfo findOrCreateContact(String number)
    {
        boolean found = false;
        ContactInfo info = null;
        // Only excluded contacts are searched, so an exact numeric query can bring up a contact
        // that is hidden from the normal list.
        for (ContactInfo contactInfo : appContactMap.values())
        {
            List<ContactInfo.PhoneNumberInfo> phoneNumbers = contactInfo.getPhoneNumbers();
            for (ContactInfo.PhoneNumberInfo phoneNumber : phoneNumbers)
            {
                if (number.equals(phoneNumber.getNumber()))
                {
                    // The copy keeps the id, names and extension but holds only the matched
                    // number.
                    info = new ContactInfo();
                    info.setId(contactInfo.getId());
                    info.setName(contactInfo.getName());
                    info.setDisplayName(contactInfo.getDisplayName());
                    info.setExtension(contactInfo.getExtension());
                    List<ContactInfo.PhoneNumberInfo> phoneLists = new ArrayList<>();
                    phoneLists.add(phoneNumber);
                    info.setPhoneNumbers(phoneLists);
                    found = true;
                    break;
                }
            }
            if (found)
            {
                break;
            }
        }
        if (!found)
        {
            // No excluded contact owns the number, so this builds a placeholder with a fixed id,
            // the unknown-user label as both names, and the query as its only phone entry, of type
            // OTHER.
            info = new ContactInfo();
            info.setId("666");
            info.setDisplayName(getString(R.string.audio_conference_unknown_user));
            info.setExtension("");
            info.setName(getString(R.string.audio_conference_unknown_user));
            List<ContactInfo.PhoneNumberInfo> phoneLists = new ArrayList<>();
            ContactInfo.PhoneNumberInfo phoneNumberInfo = new ContactInfo.PhoneNumberInfo();
            phoneNumberInfo.setId(number);
            phoneNumberInfo.setNumber(number);
            phoneNumberInfo.setType(PhoneNumType.OTHER.toString());
            phoneLists.add(phoneNumberInfo);
            info.setPhoneNumbers(phoneLists);
        } else
        {
            // Stores the copy under the number, so the map now holds it keyed by phone number
            // alongside the setting-keyed entries.
            appContactMap.put(number, info);
        }
        return info;
    }


    public void hideKeyboard()
    {
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (getActivity() != null && getActivity().getCurrentFocus() != null)
        {
            InputMethodManager manager = (InputMethodManager) Utils.getApp().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    private final ChooseContactNumberView.OnChooseListClickListener chooseListClickListener = new ChooseContactNumberView.OnChooseListClickListener()
    {
        @Override
        public void onChooseClick(int size)
        {
            Map<String, ContactInfo> selectedContacts1 = contactNumberView.getPhoneNum();
            // Copies the map's values into a new list, which the adapter then shares.
            selectedContacts = new ArrayList<>(selectedContacts1.values());
            chosenContactAdapter.setContacts(selectedContacts);
            chosenContactAdapter.notifyDataSetChanged();
            updateChosenListWidth();
            // Clearing the text fires searchWatcher, which runs an empty-query search and so shows
            // the full list again.
            searchEdit.setText("");
            if (selectionListener != null)
            {
                // The listener receives the view's map itself, not the copied list.
                selectionListener.onSelectionChanged(selectedContacts1);
            }

        }
    };

    private final ChooseContactNumberView.OnGroupExpandedListener groupExpandListener = new ChooseContactNumberView.OnGroupExpandedListener()
    {
        @Override
        public void onGroupExpanded(int groupPosition)
        {
            // Keeps at most one group open: expanding one group collapses every other expanded
            // group.
            int groupCount = contactNumberView.getExpandableListAdapter().getGroupCount();
            for (int i = 0; i < groupCount; i++)
            {
                if (i != groupPosition && contactNumberView.isGroupExpanded(i))
                {
                    contactNumberView.collapseGroup(i);
                }
            }
        }
    };
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // position comes from the strip, whose adapter holds this same list, so the index
            // lines up.
            ContactInfo contactInfo = selectedContacts.remove(position);
            Map<String, ContactInfo> phoneNum = contactNumberView.getPhoneNum();
            List<ContactInfo.PhoneNumberInfo> phoneNumbers = contactInfo.getPhoneNumbers();
            // Only the first of the contact's numbers found as a key in the map is removed.
            for (ContactInfo.PhoneNumberInfo phoneNumber : phoneNumbers)
            {
                if (phoneNum.containsKey(phoneNumber.number))
                {
                    phoneNum.remove(phoneNumber.number);
                    break;
                }
            }
            chosenContactAdapter.notifyDataSetChanged();
            updateChosenListWidth();
            String str = searchEdit.getText().toString();
            // Searching again with the current query rebuilds the contact view through setData.
            performSearch(str);
        }
    };
    private final TextWatcher searchWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // Every edit queues a new search, including a setText call from code.
            String str = searchEdit.getText().toString();
            performSearch(str);
        }
    };

    private void updateChosenListWidth()
    {
        // Scrolls the strip to the last chosen contact.
        chosenContactList.setSelection(chosenContactAdapter.getCount() - 1);
        if (chosenContactAdapter.getCount() == 0)
        {
            // An empty strip collapses to zero width, and the search icon returns to the box.
            chosenContactList.getLayoutParams().width = 0;
            searchEdit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search, 0, 0, 0);
        } else
        {
            searchEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            View view = chosenContactAdapter.getView(0, null, chosenContactList);
            // measure(0, 0) passes UNSPECIFIED for both sides, which gives the item's natural
            // width. The first item's width stands for every item.
            view.measure(0, 0);
            // The strip grows with the count up to five items. With 120 px items, 3 chosen gives
            // 360 px and 7 chosen gives 600 px, with the rest reached by scrolling.
            if (chosenContactAdapter.getCount() < 5)
            {
                chosenContactList.getLayoutParams().width = view.getMeasuredWidth() * chosenContactAdapter.getCount();
            } else
            {
                chosenContactList.getLayoutParams().width = view.getMeasuredWidth() * 5;
            }
        }
    }

    /**
     * The host sets this to be told of each choose event.
     */
    public void setSelectionListener(SelectionListener selectionListener)
    {
        this.selectionListener = selectionListener;
    }

    public interface SelectionListener
    {
        void onSelectionChanged(Map<String, ContactInfo> selContacts);
    }
}
