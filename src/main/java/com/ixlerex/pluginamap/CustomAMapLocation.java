package com.ixlerex.pluginamap;

import com.amap.api.location.AMapLocation;

/**
 * The location handed to JS: the AMapLocation fields (copied by a fastjson round trip) plus the
 * readable time, the direction from the bearing and the permission refusal flag.
 */
public class CustomAMapLocation extends AMapLocation {
    /**
     * True when the location permission was refused and the system may not ask again.
     */
    private boolean deniedPermissionAndNoAsk;
    /**
     * Readable form of the fix time, filled in by the caller.
     */
    private String formatTime;
    /**
     * Direction text derived from the bearing.
     */
    private String direction;

    public boolean isDeniedPermissionAndNoAsk() {
        return deniedPermissionAndNoAsk;
    }

    public void setDeniedPermissionAndNoAsk(boolean deniedPermissionAndNoAsk) {
        this.deniedPermissionAndNoAsk = deniedPermissionAndNoAsk;
    }

    public String getFormatTime() {
        return formatTime;
    }

    public void setFormatTime(String formatTime) {
        this.formatTime = formatTime;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }
}
