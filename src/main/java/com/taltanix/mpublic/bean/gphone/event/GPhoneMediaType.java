package com.taltanix.mpublic.bean.gphone.event;

/**
 * Media type of a phone call or history entry, one constant per SIP media type.
 */
public enum GPhoneMediaType {
    None,
    Audio,
    Chat,
    BFCP,
    Msrp,
    T140,
    Video,
    AudioT140,
    Audiobfcp,
    ShortMessage,
    FileTransfer,
    AudioVideo,
    Messaging,
    Videobfcp,
    SMS
}
