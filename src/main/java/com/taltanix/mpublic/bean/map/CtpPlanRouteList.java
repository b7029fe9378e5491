/*
 * Route list payload extending BaseCtpData; list stays null until setList is called and is stored
 * as given.
 */
package com.taltanix.mpublic.bean.map;

import com.taltanix.mpublic.bean.BaseCtpData;

import java.util.List;

/**
 * 路线列表
 */
public class CtpPlanRouteList extends BaseCtpData {

    private List<CtpPlanPoint> list;

    public List<CtpPlanPoint> getList() {
        return list;
    }

    public void setList(List<CtpPlanPoint> list) {
        this.list = list;
    }
}
