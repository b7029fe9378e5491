/*
 * Builds a phone keypad that appends digits, star and pound to a number field. On every change it
 * filters the app contacts through DialContactSearch into the list below. Tapping a listed contact
 * places an audio call to its dial number, and the two call buttons place an audio or
 * audio-and-video call to the typed text. The contact list is read once, when the view is created.
 */
package com.taltanix.gphone.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.gphone.utils.DialContactSearch;
import com.taltanix.mpublic.base.BaseFragment;
import com.taltanix.mpublic.bean.gphone.event.GPhoneMediaType;
import com.taltanix.mpublic.router.api.Api;
import com.taltanix.sdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The dial pad: each key press searches the app contacts (T9 letters of the short pinyin, name or
 * number) and lists the matching numbers; a listed number or the typed one is called. The contact
 * tab shows it as its 通话 tab (route /gphone/fragment/dial), DialActivity on its own.
 */
public class DialFragment extends BaseFragment {

    /**
     * The character at each index is typed by the button id at the same index in KEY_IDS, so both
     * must keep the same order and length.
     */
    private static final String KEYS = "0123456789*#";
    private static final int[] KEY_IDS = {R.id.dial_key_0, R.id.dial_key_1, R.id.dial_key_2, R.id.dial_key_3,
            R.id.dial_key_4, R.id.dial_key_5, R.id.dial_key_6, R.id.dial_key_7, R.id.dial_key_8, R.id.dial_key_9,
            R.id.dial_key_star, R.id.dial_key_pound};

    private TextView numberView;
    private DialContactAdapter adapter;
    private List<ContactInfo> contacts = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gphone_fragment_dial, container, false);
        numberView = view.findViewById(R.id.dial_number);
        // With no contacts API or no list, the empty list is kept and every search finds nothing.
        if (Api.getApiContacts() != null && Api.getApiContacts().getAppContact() != null) {
            contacts = Api.getApiContacts().getAppContact();
        }
        adapter = new DialContactAdapter(getContext(), R.layout.gphone_dial_contact_item_view);
        ListView listView = view.findViewById(R.id.dial_contact_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, item, position, id) ->
                DialContactSearch.dialCall(getActivity(), adapter.getContact(position).getDialPhoneNum(), GPhoneMediaType.Audio));
        for (int i = 0; i < KEY_IDS.length; i++) {
            final char key = KEYS.charAt(i);
            // Each key captures its own character, and the new text goes through setNumber so that
            // the list is filtered again.
            view.findViewById(KEY_IDS[i]).setOnClickListener(v -> setNumber(numberView.getText().toString() + key));
        }
        view.findViewById(R.id.dial_delete).setOnClickListener(v -> {
            String number = numberView.getText().toString();
            // Deleting from an empty field does nothing.
            if (number.length() > 0) {
                setNumber(number.substring(0, number.length() - 1));
            }
        });
        view.findViewById(R.id.dial_audio_call).setOnClickListener(v -> dialTyped(GPhoneMediaType.Audio));
        view.findViewById(R.id.dial_video_call).setOnClickListener(v -> dialTyped(GPhoneMediaType.AudioVideo));
        return view;
    }

    private void setNumber(String number) {
        numberView.setText(number);
        // Empties the list, then refills it with the matches for the whole current text; when the
        // text is empty it is only redrawn.
        adapter.clearContacts();
        if (number.length() > 0) {
            adapter.sortContacts(DialContactSearch.searchContacts(number, contacts));
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void dialTyped(GPhoneMediaType mediaType) {
        String number = numberView.getText().toString();
        // An empty field places no call.
        if (number.length() > 0) {
            DialContactSearch.dialCall(getActivity(), number, mediaType);
        }
    }
}
