/*
 * Models a response that resolves a GPS position into an address: a formatted address, coordinates
 * kept as strings, and a list of nearby places, each with its own x/y point.
 */
package com.taltanix.mpublic.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;

import java.util.List;

/**
 * 根据gps地址解析对象
 */
public class AddressForGPSInfo extends NiuxinResultInfo {


    private static final long serialVersionUID = -2033520564027709511L;
    public Data data;

    /**
     * The nested classes are inner rather than static, so creating one needs an enclosing
     * instance, as in outer.new Pois().
     */
    public class Data {
        public String formatted_address;
        public Location location;
        public List<Pois> pois;
    }

    public class Location {
        public String lat;
        public String lng;
    }

    public class Pois {
        public String addr;
        public String name;
        public String uid;
        public Point point;

        public Pois(String addr, String name, String uid, Point point) {
            this.addr = addr;
            this.name = name;
            this.uid = uid;
            this.point = point;
        }

        public Pois() {
        }
    }

    public class Point {
        public String x;
        public String y;

        public Point(String x, String y) {
            this.x = x;
            this.y = y;
        }
    }
}
