/*
 * Matches a string typed on a dial pad against a contact list and returns one dial entry per
 * matching phone number. searchContacts tries the display name first, then, for short inputs on
 * letter keys only, the letter strings that letterCombinations builds from the keypad map, and
 * otherwise the digits inside each number. A shared set keeps a number from being listed twice on
 * the name and letter paths. bindClick and dialCall are small helpers for wiring a result row and
 * placing the call.
 */
package com.taltanix.gphone.utils;

import android.content.Context;
import android.view.View;

import com.taltanix.base.net.bean.ContactInfo;
import com.taltanix.gphone.bean.DialContact;
import com.taltanix.mpublic.bean.gphone.event.GPhoneMediaType;
import com.taltanix.mpublic.router.api.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DialContactSearch {

    private static final Logger log = LoggerFactory.getLogger(DialContactSearch.class);

    /**
     * Stores color as the view's tag, where getTag can read it back, and attaches the listener.
     */
    public static void bindClick(View item, String name, String phoneNumber, int color, View.OnClickListener listener) {
        item.setTag(color);
        item.setOnClickListener(listener);
    }

    /**
     * Keypad map from each dial character to its letters, filled once by the static block below;
     * 0, 1, * and # map to empty arrays.
     */
    private static HashMap<Character, String[]> digitLetters = new HashMap<Character, String[]>();
    /**
     * For "23" this yields ad, ae, af, bd … cf, nine strings in all, because the count is the
     * product of the letter counts. Input with 0, 1, * or # comes back as its single entry, and an
     * empty string gives an empty list.
     */
    public static List<String> letterCombinations(String digits) {
        List<String> result = new ArrayList<String>();
        if (digits.length() > 0) {
            if (digits.contains("1") || digits.contains("0") || digits.contains("*") || digits.contains("#")) {
                result.add(digits);
            } else {
                recursive(result, "", digits, 0, digits.length() - 1);
            }
        }
        return result;
    }
    /**
     * Picks each letter for the digit at start_id and recurses to the next index until the
     * inclusive end_id, where the finished string is added. Each character of next_digits must be
     * a key of digitLetters.
     */
    private static void recursive(List<String> result, String combination, String next_digits, int start_id, int end_id) {
        String[] digits = digitLetters.get(next_digits.charAt(start_id));
        for (int i = 0; i < digits.length; i++) {
            String append_string = digits[i];
            String combination_string = combination + append_string;
            if (start_id < end_id) {
                System.out.println("getting Name, index : " + start_id);
                recursive(result, combination_string, next_digits, start_id + 1, end_id);
            } else {
                result.add(combination_string);
            }
        }
    }

    static {
        digitLetters.put('0', new String[]{});
        digitLetters.put('1', new String[]{});
        digitLetters.put('2', new String[]{"a","b", "c"});
        digitLetters.put('3', new String[]{"d", "e", "f" });
        digitLetters.put('4', new String[]{"g", "h" });
        digitLetters.put('5', new String[]{"j", "k", "l" });
        digitLetters.put('6', new String[]{"m", "n", "o" });
        digitLetters.put('7', new String[]{"p", "q", "r", "s" });
        digitLetters.put('8', new String[]{"t" });
        digitLetters.put('9', new String[]{"w", "x", "y", "z" });
        digitLetters.put('*', new String[]{});
        digitLetters.put('#', new String[]{});
    }

    /**
     * Results follow the order of contactInfoList, with the first path that applies to each
     * contact. An empty phoneNumber matches every display name, so every number of every contact
     * comes back.
     */
    public static List<DialContact> searchContacts(String phoneNumber, List<ContactInfo> contactInfoList) {
        List<DialContact> dialContacts = new ArrayList<>();
        List<String> letterCombinations = null;
        Set<String> alreadyAddedNum = new HashSet<>();
        // Letter matching needs letter keys only and fewer than six of them, which caps the
        // combinations at 4^5 = 1024.
        if (!phoneNumber.contains("1") && !phoneNumber.contains("0") && !phoneNumber.contains("*") &&!phoneNumber.contains("#")&& phoneNumber.length() < 6) {
            letterCombinations = letterCombinations(phoneNumber);
        }

        for (ContactInfo contactInfo:contactInfoList) {
            String shortPinyin = contactInfo.getShortPinyin();
            // A name hit adds each of the contact's numbers not yet listed and skips the other
            // checks for this contact.
            if (contactInfo.getDisplayName().contains(phoneNumber)) {
                for (ContactInfo.PhoneNumberInfo phoneNumbers: contactInfo.getPhoneNumbers()) {
                    if (!alreadyAddedNum.contains(phoneNumbers.number)) {
                        DialContact dialContact = new DialContact();
                        dialContact.setContactInfo(contactInfo);
                        dialContact.setDialPhoneNum(phoneNumbers.number);
                        dialContacts.add(dialContact);
                        alreadyAddedNum.add(phoneNumbers.number);
                    }
                }
                continue;
            }
            // A case-insensitive hit of any combination in the short pinyin adds all the contact's
            // numbers. The first miss runs the digit-in-number check once, and numberFiltered
            // keeps later misses from repeating it.
            if (letterCombinations != null) {
                boolean numberFiltered = false;
                for (String letterCombination:letterCombinations) {
                    if (shortPinyin.toUpperCase().contains(letterCombination.toUpperCase())) {
                        for (ContactInfo.PhoneNumberInfo phoneNumbers: contactInfo.getPhoneNumbers()) {
                            if (!alreadyAddedNum.contains(phoneNumbers.number)) {
                                DialContact dialContact = new DialContact();
                                dialContact.setContactInfo(contactInfo);
                                dialContact.setDialPhoneNum(phoneNumbers.number);
                                dialContacts.add(dialContact);
                                alreadyAddedNum.add(phoneNumbers.number);
                            }
                        }
                    } else {
                        if (!numberFiltered) {
                            for (ContactInfo.PhoneNumberInfo phoneNumbers: contactInfo.getPhoneNumbers()) {
                                if (phoneNumbers.number.contains(phoneNumber) &&
                                        !alreadyAddedNum.contains(phoneNumbers.number)) {
                                    DialContact dialContact = new DialContact();
                                    dialContact.setContactInfo(contactInfo);
                                    dialContact.setDialPhoneNum(phoneNumbers.number);
                                    dialContacts.add(dialContact);
                                    alreadyAddedNum.add(phoneNumbers.number);
                                }
                            }
                            numberFiltered = true;
                        }
                    }
                }
            } else {
                // Used for inputs with 0, 1, * or #, or with six or more keys.
                for (ContactInfo.PhoneNumberInfo phoneNumbers: contactInfo.getPhoneNumbers()) {
                    if (phoneNumbers.number.contains(phoneNumber)) {
                        DialContact dialContact = new DialContact();
                        dialContact.setContactInfo(contactInfo);
                        dialContact.setDialPhoneNum(phoneNumbers.number);
                        dialContacts.add(dialContact);
                    }
                }
            }
        }

        return dialContacts;
    }

    /**
     * When no phone API is registered, nothing happens.
     */
    public static void dialCall(Context context, String numberConcatenated, GPhoneMediaType mediaType) {
        if (Api.getApiPhone() != null) {
            Api.getApiPhone().makeCall(context, numberConcatenated,mediaType);
        }
    }
}
