/*
 * Mutable event carrying a plot id, an end longitude and latitude, a route plan id and a bearing,
 * all set together by the constructor and changeable afterward through setters.
 */
package com.taltanix.mpublic.bean.event;

public class MobilePlotUpdateEvent {
    private long mobilePlotId;
    private double endLon;
    private double endLat;
    private long routePlanId;
    private double bearing;

    /**
     * Arguments take longitude before latitude, the reverse of the common lat/lon order, so
     * passing them swapped silently moves the end point without any error.
     */
    public MobilePlotUpdateEvent(long mobilePlotId,double endLon,double endLat,long routePlanId,double bearing){
        this.mobilePlotId = mobilePlotId;
        this.endLon = endLon;
        this.endLat = endLat;
        this.routePlanId = routePlanId;
        this.bearing = bearing;
    }

    public long getMobilePlotId() {
        return mobilePlotId;
    }

    public void setMobilePlotId(long mobilePlotId) {
        this.mobilePlotId = mobilePlotId;
    }

    public double getEndLon() {
        return endLon;
    }

    public void setEndLon(double endLon) {
        this.endLon = endLon;
    }

    public double getEndLat() {
        return endLat;
    }

    public void setEndLat(double endLat) {
        this.endLat = endLat;
    }

    public long getRoutePlanId() {
        return routePlanId;
    }

    public void setRoutePlanId(long routePlanId) {
        this.routePlanId = routePlanId;
    }

    public double getBearing() {
        return bearing;
    }

    public void setBearing(double bearing) {
        this.bearing = bearing;
    }
}
