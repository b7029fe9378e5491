package com.taltanix.mpublic.bean;

/**
 * Common base of the paged map data replies (CtpPlotData, CtpPlanRouteList); nothing in this tree reads its fields.
 */
public class BaseCtpData {
}
