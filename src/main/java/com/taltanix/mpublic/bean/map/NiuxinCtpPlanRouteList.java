/*
 * Result wrapper extending NiuxinResultInfo whose data holds a CtpPlanRouteList, so the routes are
 * reached through data, then list.
 */
package com.taltanix.mpublic.bean.map;

import com.taltanix.base.net.bean.NiuxinResultInfo;

public class NiuxinCtpPlanRouteList extends NiuxinResultInfo {

    private CtpPlanRouteList data;

    public CtpPlanRouteList getData() {
        return data;
    }

    public void setData(CtpPlanRouteList data) {
        this.data = data;
    }
}
