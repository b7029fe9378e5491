/*
 * Result wrapper extending NiuxinResultInfo whose data field carries a single CtpPlanPoint route,
 * null until set.
 */
package com.taltanix.mpublic.bean.map;

import com.taltanix.base.net.bean.NiuxinResultInfo;

public class NiuxinCtpPlanRoute extends NiuxinResultInfo {

    private CtpPlanPoint data;

    public CtpPlanPoint getData() {
        return data;
    }

    public void setData(CtpPlanPoint data) {
        this.data = data;
    }
}
