/*
 * Mutable record of one call history entry: media type, start and end times, remote party, seen
 * flag, outcome status and display name. Each field has a plain getter and setter, and nothing is
 * validated or derived, so no order between start and end time is enforced.
 */
package com.taltanix.mpublic.bean.gphone;

import com.taltanix.mpublic.bean.gphone.event.GPhoneMediaType;

public class GPhoneHistoryInfo {
    protected GPhoneMediaType mMediaType;
    protected long mStartTime;
    protected long mEndTime;
    protected String mRemoteParty;
    protected boolean mSeen;
    protected StatusType mStatus;
    /**
     * Unlike the protected fields above, this one is private, so subclasses reach it only through
     * its accessors.
     */
    private String mDisplayName;

    public GPhoneMediaType getmMediaType() {
        return mMediaType;
    }

    public void setmMediaType(GPhoneMediaType mMediaType) {
        this.mMediaType = mMediaType;
    }

    public long getmStartTime() {
        return mStartTime;
    }

    public void setmStartTime(long mStartTime) {
        this.mStartTime = mStartTime;
    }

    public long getmEndTime() {
        return mEndTime;
    }

    public void setmEndTime(long mEndTime) {
        this.mEndTime = mEndTime;
    }

    public String getmRemoteParty() {
        return mRemoteParty;
    }

    public void setmRemoteParty(String mRemoteParty) {
        this.mRemoteParty = mRemoteParty;
    }

    public boolean ismSeen() {
        return mSeen;
    }

    public void setmSeen(boolean mSeen) {
        this.mSeen = mSeen;
    }

    public StatusType getmStatus() {
        return mStatus;
    }

    public void setmStatus(StatusType mStatus) {
        this.mStatus = mStatus;
    }


    public String getmDisplayName() {
        return mDisplayName;
    }

    public void setmDisplayName(String mDisplayName) {
        this.mDisplayName = mDisplayName;
    }

    /**
     * An entry holds one of these four values, which mixes call direction with the failure
     * outcomes Missed and Failed.
     */
    public enum StatusType {
        Outgoing, Incoming, Missed, Failed
    }
}
