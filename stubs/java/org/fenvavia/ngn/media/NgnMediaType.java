package org.fenvavia.ngn.media;

/* Stand-in for the NGN engine (SIP and media stack, not served): media types of a session. */

public enum NgnMediaType {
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
    SMS;

    public static boolean isAudioVideoType(NgnMediaType type) {
        return type == Audio || type == Video || type == AudioVideo
                || type == AudioT140 || type == Audiobfcp || type == Videobfcp;
    }

    public static boolean isFileTransfer(NgnMediaType type) {
        return type == FileTransfer;
    }

    public static boolean isChat(NgnMediaType type) {
        return type == Chat || type == Msrp;
    }
}
