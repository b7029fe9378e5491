/*
 * Result wrapper extending NiuxinResultInfo whose data holds CtpPlotData, and that data's list
 * holds the PlotBean entries.
 */
package com.taltanix.mpublic.bean.map;

import com.taltanix.base.net.bean.NiuxinResultInfo;

public class NiuxinCtpPlotList extends NiuxinResultInfo {

    private CtpPlotData data;

    public CtpPlotData getData() {
        return data;
    }

    public void setData(CtpPlotData data) {
        this.data = data;
    }
}
