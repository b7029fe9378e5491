/*
 * Result wrapper extending NiuxinResultInfo whose data field carries one PlotBean, null until set.
 */
package com.taltanix.mpublic.bean.map;

import com.taltanix.base.net.bean.NiuxinResultInfo;

public class NiuxinPlotBean extends NiuxinResultInfo {

    private PlotBean data;

    public PlotBean getData() {
        return data;
    }

    public void setData(PlotBean data) {
        this.data = data;
    }
}
