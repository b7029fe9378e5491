/*
 * Serializable record of one planned route. It holds a path-point string, start and end plot ids,
 * two device id fields, a transportation code and a distance, each with a getter and setter. The
 * numeric fields are 0 and the path string is null until set.
 */
package com.taltanix.mpublic.bean.map;

import java.io.Serializable;

/**
 * 路线信息
 */

public class CtpPlanPoint implements Serializable {
    private long id;//数据库标识

    /**
     * The path points are kept as one string, and its format is not parsed here.
     */
    private String pathPoints;
    private long startPlotId;
    private long endPlotId;
    /**
     * mobilePlotId and mobilePlot are separate fields with separate accessors, so setting one
     * leaves the other unchanged.
     */
    private long mobilePlotId;//设备id
    private long mobilePlot;//设备id

    /**
     * Transportation is a bare int code, and this class maps it to no mode.
     */
    private int transportation;//交通方式
    private int distance;//路程距离

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPathPoints() {
        return pathPoints;
    }

    public void setPathPoints(String pathPoints) {
        this.pathPoints = pathPoints;
    }

    public long getStartPlotId() {
        return startPlotId;
    }

    public void setStartPlotId(long startPlotId) {
        this.startPlotId = startPlotId;
    }

    public long getEndPlotId() {
        return endPlotId;
    }

    public void setEndPlotId(long endPlotId) {
        this.endPlotId = endPlotId;
    }

    public long getMobilePlotId() {
        return mobilePlotId;
    }

    public void setMobilePlotId(long mobilePlotId) {
        this.mobilePlotId = mobilePlotId;
    }

    public int getTransportation() {
        return transportation;
    }

    public void setTransportation(int transportation) {
        this.transportation = transportation;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public long getMobilePlot() {
        return mobilePlot;
    }

    public void setMobilePlot(long mobilePlot) {
        this.mobilePlot = mobilePlot;
    }
}
