/*
 * Parcelable task record with public fields plus matching getters and setters, a set of state
 * codes, an ordering by creation time and a lookup of the localized state label. writeToParcel and
 * the Parcel constructor move all fifteen fields in one fixed order, so the two must change
 * together. compareTo sorts newer tasks ahead of older ones, and getStateDesc turns a state code
 * into a display string through a Context.
 */
package com.taltanix.mpublic.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.taltanix.sdk.R;

public class TaskInfo implements Parcelable,Comparable<TaskInfo>{

    /**
     * Each state is a distinct power of two, but getStateDesc matches exact values only, so a
     * combined value such as 6 (CONFIRM plus PROCESSING) gets the error label.
     */
    public static final int STATE_UNSTART = 1;
    public static final int STATE_CONFIRM = 2;
    public static final int STATE_PROCESSING = 4;
    public static final int STATE_PAUSE = 8;
    public static final int STATE_FINISH = 16;

    /**
     * Fields are public, so code can bypass the setters; both routes write the same storage.
     */
    public String id;
    public long createTime;
    public long expectFinishedTime;
    public long actualFinishedTime;
    public String longitude;
    public String latitude;
    public String destination;
    public String title;
    public String detail;
    public int priority;
    public String associateEventID;
    public int state;
    public String taskTypeID;
    public String groupID;
    public String parentId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format: id, three longs for the times, five strings, priority,
        // event id, state, then the three trailing ids. Adding a field means adding it at the same
        // position in the Parcel constructor.
        dest.writeString(this.id);
        dest.writeLong(this.createTime);
        dest.writeLong(this.expectFinishedTime);
        dest.writeLong(this.actualFinishedTime);
        dest.writeString(this.longitude);
        dest.writeString(this.latitude);
        dest.writeString(this.destination);
        dest.writeString(this.title);
        dest.writeString(this.detail);
        dest.writeInt(this.priority);
        dest.writeString(this.associateEventID);
        dest.writeInt(this.state);
        dest.writeString(this.taskTypeID);
        dest.writeString(this.groupID);
        dest.writeString(this.parentId);
    }

    public TaskInfo() {
    }

    /**
     * Reads must mirror writeToParcel exactly; reading a long where a string was written shifts
     * every later field.
     */
    protected TaskInfo(Parcel in) {
        this.id = in.readString();
        this.createTime = in.readLong();
        this.expectFinishedTime = in.readLong();
        this.actualFinishedTime = in.readLong();
        this.longitude = in.readString();
        this.latitude = in.readString();
        this.destination = in.readString();
        this.title = in.readString();
        this.detail = in.readString();
        this.priority = in.readInt();
        this.associateEventID = in.readString();
        this.state = in.readInt();
        this.taskTypeID = in.readString();
        this.groupID = in.readString();
        this.parentId = in.readString();
    }

    public static final Parcelable.Creator<TaskInfo> CREATOR = new Parcelable.Creator<TaskInfo>() {
        @Override
        public TaskInfo createFromParcel(Parcel source) {
            return new TaskInfo(source);
        }

        @Override
        public TaskInfo[] newArray(int size) {
            return new TaskInfo[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getExpectFinishedTime() {
        return expectFinishedTime;
    }

    public void setExpectFinishedTime(long expectFinishedTime) {
        this.expectFinishedTime = expectFinishedTime;
    }

    public long getActualFinishedTime() {
        return actualFinishedTime;
    }

    public void setActualFinishedTime(long actualFinishedTime) {
        this.actualFinishedTime = actualFinishedTime;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getAssociateEventID() {
        return associateEventID;
    }

    public void setAssociateEventID(String associateEventID) {
        this.associateEventID = associateEventID;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTaskTypeID() {
        return taskTypeID;
    }

    public void setTaskTypeID(String taskTypeID) {
        this.taskTypeID = taskTypeID;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * Delegates to compare, so the natural order depends only on createTime.
     */
    @Override
    public int compareTo(TaskInfo o) {
        return compare(o);
    }

    /**
     * Reverse order by createTime: if this task was created at 200 and o at 100, o.createTime is
     * smaller so the result is -1 and this task sorts first, giving newest-first lists. Equal
     * times return 0 whatever the other fields hold.
     */
    private int compare(TaskInfo o){
        if (o.createTime < createTime){
            return -1;
        }else if(o.createTime == createTime){
            return 0;
        }else{
            return 1;
        }
    }

    /**
     * Needs a Context to resolve the string resources; any code outside the five STATE_ values,
     * including 0 from a fresh TaskInfo, falls to the task_state_error string.
     */
    public static String getStateDesc(Context context,int state){
        switch (state){
            case STATE_UNSTART:
                return context.getString(R.string.task_state_unstart);

            case STATE_CONFIRM:
                return context.getString(R.string.task_state_confirm);

            case STATE_PROCESSING:
                return context.getString(R.string.task_state_processing);

            case STATE_PAUSE:
                return context.getString(R.string.task_state_pause);

            case STATE_FINISH:
                return context.getString(R.string.task_state_finish);

            default:
                return context.getString(R.string.task_state_error);
        }

    }
}
