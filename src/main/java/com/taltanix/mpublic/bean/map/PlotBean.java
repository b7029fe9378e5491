package com.taltanix.mpublic.bean.map;

/**
 * One plot (scene) of the map, the element of CtpPlotData and the data of NiuxinPlotBean; nothing
 * in this tree reads its fields.
 */
public class PlotBean {
}
