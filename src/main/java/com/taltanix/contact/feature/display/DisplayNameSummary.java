/*
 * Builds a names line: each id's contact display name followed by "、", then the signed-in user's
 * own name last.
 */
package com.taltanix.contact.feature.display;

import com.taltanix.mpublic.router.api.Api;

import java.util.List;

public class DisplayNameSummary {

    public static String buildDisplayNames(List<String> ids) {
        StringBuilder sb = new StringBuilder();

        for (String id : ids) {
            sb.append(Api.getApiContacts().getContactById(id).displayName).append("、");
        }

        sb.append(Api.getApiAuth().getMyContactInfo().getDisplayName());

        String s = sb.toString();
        // A 20-character string becomes its first 16 characters plus "...".
        if (s.length() > 19){
            return s.substring(0, 16) + "...";
        }
        return s;
    }

}
