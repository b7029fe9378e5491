/*
 * Carries the contacts version id string in a public, mutable field.
 */
package com.taltanix.mpublic.bean.xmpp.event;

public class UpdateContactsEvent {
    public String versionId;

    public UpdateContactsEvent(String versionId) {
        this.versionId = versionId;
    }
}
