package org.fenvavia.ngn.utils;

/* Stand-in for the NGN engine (SIP and media stack, not served): SIP URI helpers. A bare user or
   number becomes sip:<user>@<realm> with the configured realm. */

import org.fenvavia.ngn.services.NgnConfigurationService;

public class NgnUriUtils {

    public static String getUserName(String uri) {
        if (NgnStringUtils.isNullOrEmpty(uri)) {
            return NgnStringUtils.nullValue();
        }
        String user = uri.replaceFirst("^(sips?|tel):", "");
        int at = user.indexOf('@');
        return at >= 0 ? user.substring(0, at) : user;
    }

    public static String makeValidSipUri(String uri) {
        if (NgnStringUtils.isNullOrEmpty(uri)) {
            return null;
        }
        if (uri.startsWith("sip:") || uri.startsWith("sips:") || uri.startsWith("tel:")) {
            return uri;
        }
        if (uri.contains("@")) {
            return "sip:" + uri;
        }
        String realm = new NgnConfigurationService().getString(NgnConfigurationEntry.NETWORK_REALM, null);
        if (NgnStringUtils.isNullOrEmpty(realm)) {
            return null;
        }
        return "sip:" + uri.replaceAll("[ \\-()]", "") + "@" + realm;
    }

    public static String getValidPhoneNumber(String uri) {
        if (uri == null) {
            return null;
        }
        String user = getUserName(uri);
        return user.matches("\\+?[0-9]+") ? user : null;
    }
}
