/*
 * A lazily created singleton that only holds two listeners, one for chat changes and one for group
 * list changes. Each setter replaces the previous listener.
 */
package com.taltanix.base.net;

public class ChatManager {
    private static ChatManager instance;
    public ChangeListener groupListChangeListener;
    public ChangeListener chatChangeListener;

    public static ChatManager getInstance() {
        if (null == instance) {
            instance = new ChatManager();
        }
        return instance;
    }

    public void setOnChatChangeListener(ChangeListener changeListener) {
        chatChangeListener = changeListener;
    }

    public void setOnGroupListChangeListener(ChangeListener changeListener) {
        groupListChangeListener = changeListener;
    }
}
