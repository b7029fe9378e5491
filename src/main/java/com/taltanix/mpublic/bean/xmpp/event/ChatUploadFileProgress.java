/*
 * Pairs a chat serial with an int upload progress; neither value is range-checked here.
 */
package com.taltanix.mpublic.bean.xmpp.event;

public class ChatUploadFileProgress {
    public String chatSerial;
    public int uploadProgress;

    public ChatUploadFileProgress(String chatSerial, int uploadProgress) {
        this.chatSerial = chatSerial;
        this.uploadProgress = uploadProgress;
    }
}
