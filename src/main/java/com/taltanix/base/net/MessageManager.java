/*
 * A lazily created singleton that keeps a public list of message listeners. Adding a listener
 * twice stores it twice, and remove drops only the first matching entry.
 */
package com.taltanix.base.net;

import java.util.ArrayList;
import java.util.List;

public class MessageManager {
    private static MessageManager instance;
    public List<MessageListener> listeners = new ArrayList<>();

    public static MessageManager getInstance() {
        if (null == instance) {
            instance = new MessageManager();
        }
        return instance;
    }

    public void addMsgListener(MessageListener msgListener) {
        listeners.add(msgListener);
    }

    public void removeMsgListener(MessageListener msgListener) {
        listeners.remove(msgListener);
    }
}
