package com.taltanix.mpublic.bean.gphone.event;

/**
 * Media type of a phone call or session, named as the NGN media types it maps to.
 */
public enum GPhoneMediaType {
    /**
     * The names match the NGN media types, so rename them only together with those types.
     */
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
