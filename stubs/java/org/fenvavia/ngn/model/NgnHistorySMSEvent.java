package org.fenvavia.ngn.model;

/* Stand-in for the NGN engine (SIP and media stack, not served): a history entry for a SIP
   message. */

import org.fenvavia.ngn.media.NgnMediaType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class NgnHistorySMSEvent extends NgnHistoryEvent {
    @Element(name = "content", required = false)
    protected String mContent;

    NgnHistorySMSEvent() {
        super(NgnMediaType.SMS, null);
    }

    public NgnHistorySMSEvent(String remoteParty, StatusType status) {
        super(NgnMediaType.SMS, remoteParty);
        mStatus = status;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }
}
