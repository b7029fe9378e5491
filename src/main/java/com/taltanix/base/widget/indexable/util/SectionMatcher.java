package com.taltanix.base.widget.indexable.util;

/**
 * Matches a row's section letter against an index letter.
 */
public class SectionMatcher {

    /**
     * True when value starts with keyword, ignoring case; false when either is null or empty.
     */
    public static boolean match(String value, String keyword) {
        if (value == null || keyword == null || value.length() == 0 || keyword.length() == 0) {
            return false;
        }
        // Compares in upper case using the default locale. Example: "bob" with "B" gives true.
        return value.toUpperCase().startsWith(keyword.toUpperCase());
    }
}
