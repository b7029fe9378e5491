package me.aurelion.x.ui.view.watermark;

/** Stand-in for the watermark library (not served): keeps the style later watermarks use. */
public class WaterMarkManager {
    private static WaterMarkInfo info;

    public static void setInfo(WaterMarkInfo waterMarkInfo) {
        info = waterMarkInfo;
    }
}
