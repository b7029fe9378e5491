/*
 * Response wrapper exposing an AssignmentInfo payload through getData and setData; data is null
 * until set.
 */
package com.taltanix.mpublic.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;

public class NiuxinAssignmentInfo extends NiuxinResultInfo {

    private AssignmentInfo data;

    public AssignmentInfo getData() {
        return data;
    }

    public void setData(AssignmentInfo data) {
        this.data = data;
    }

}
