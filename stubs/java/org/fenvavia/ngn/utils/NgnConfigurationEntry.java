package org.fenvavia.ngn.utils;

/* Stand-in for the NGN engine (SIP and media stack, not served): configuration keys. */

public class NgnConfigurationEntry {
    public static final String IDENTITY_IMPI = "IDENTITY_IMPI";
    public static final String IDENTITY_IMPU = "IDENTITY_IMPU";
    public static final String IDENTITY_PASSWORD = "IDENTITY_PASSWORD";
    public static final String NETWORK_PCSCF_HOST = "NETWORK_PCSCF_HOST";
    public static final String NETWORK_PCSCF_PORT = "NETWORK_PCSCF_PORT";
    public static final String NETWORK_REALM = "NETWORK_REALM";
    public static final String NETWORK_SERVER_HOST_NAME = "NETWORK_SERVER_HOST_NAME";
    public static final String NETWORK_SERVER_PORT_NAME = "NETWORK_SERVER_PORT_NAME";
    public static final String MEDIA_CODECS = "MEDIA_CODECS";
    public static final String QOS_PREF_VIDEO_SIZE = "QOS_PREF_VIDEO_SIZE";
    public static final String GENERAL_ENUM_DOMAIN = "GENERAL_ENUM_DOMAIN";

    public static boolean DEFAULT_GENERAL_FULL_SCREEN_VIDEO = true;
    public static boolean UPDATA_GENERAL_FULL_SCREEN_VIDEO = false;
}
