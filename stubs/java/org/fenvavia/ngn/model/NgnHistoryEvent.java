package org.fenvavia.ngn.model;

/* Stand-in for the NGN engine (SIP and media stack, not served): one history entry, Simple-XML
   serialisable. */

import org.fenvavia.ngn.media.NgnMediaType;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class NgnHistoryEvent {

    public enum StatusType {
        Outgoing,
        Incoming,
        Missed,
        Failed
    }

    @Element(name = "mediaType", required = false)
    protected NgnMediaType mMediaType;
    @Element(name = "remoteParty", required = false)
    protected String mRemoteParty;
    @Element(name = "localParty", required = false)
    protected String mLocalParty;
    @Element(name = "displayName", required = false)
    protected String mDisplayName;
    @Element(name = "start", required = false)
    protected long mStartTime;
    @Element(name = "end", required = false)
    protected long mEndTime;
    @Element(name = "seen", required = false)
    protected boolean mSeen;
    @Element(name = "status", required = false)
    protected StatusType mStatus;

    NgnHistoryEvent() {
        this(NgnMediaType.None, null);
    }

    public NgnHistoryEvent(NgnMediaType mediaType, String remoteParty) {
        mMediaType = mediaType;
        mRemoteParty = remoteParty;
        mStartTime = System.currentTimeMillis();
        mEndTime = mStartTime;
        mStatus = StatusType.Missed;
    }

    public NgnMediaType getMediaType() {
        return mMediaType;
    }

    public String getRemoteParty() {
        return mRemoteParty;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    public boolean isSeen() {
        return mSeen;
    }

    public StatusType getStatus() {
        return mStatus;
    }

    public void setStatus(StatusType status) {
        mStatus = status;
    }

    public String getmLocalParty() {
        return mLocalParty;
    }

    public void setmLocalParty(String localParty) {
        mLocalParty = localParty;
    }
}
