/*
 * Mutable event pairing a single long plot id with an int state code, both set at construction and
 * changeable afterward.
 */
package com.taltanix.mpublic.bean.event;

public class PlotUpdateEvent {
    private long mapPlotIds;
    private int state;

    public PlotUpdateEvent(long mapPlotIds,int state){
        this.mapPlotIds = mapPlotIds;
        this.state = state;
    }

    public long getMapPlotIds() {
        return mapPlotIds;
    }

    public void setMapPlotIds(long mapPlotIds) {
        this.mapPlotIds = mapPlotIds;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
