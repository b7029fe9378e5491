package org.fenvavia.ngn.services;

/* Stand-in for the NGN engine (SIP and media stack, not served): the configuration service. */

public interface INgnConfigurationService {
    boolean putString(String entry, String value);

    boolean putInt(String entry, int value);

    String getString(String entry, String defaultValue);

    boolean commit();
}
