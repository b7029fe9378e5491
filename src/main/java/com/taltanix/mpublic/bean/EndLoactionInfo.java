/*
 * Result wrapper whose public data list holds position samples. Each sample keeps latitude and
 * longitude as doubles, altitude, direction, speed and time as strings, and also the device id and
 * a speaking flag.
 */
package com.taltanix.mpublic.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 最后正常追踪到的坐标数据
 */
public class EndLoactionInfo extends NiuxinResultInfo {

    private static final long serialVersionUID = -5405801802330240927L;

    public List<Data> data;

    public class Data implements Serializable {
        private static final long serialVersionUID = -3057388248710201390L;
        public String altitude;// 海拔
        public String direction;// 方向角度
        public double latitude;
        public double longitude;
        public String deviceId;
        public boolean isSpeakingStatus;
        public String speed;
        public String time;
    }

}
