/*
 * Plot list payload extending BaseCtpData that holds PlotBean entries; the list is null until set.
 */
package com.taltanix.mpublic.bean.map;

import com.taltanix.mpublic.bean.BaseCtpData;

import java.util.List;

/**
 * 场景列表
 */
public class CtpPlotData extends BaseCtpData {

    private List<PlotBean> list;//场景信息

    public List<PlotBean> getList() {
        return list;
    }

    public void setList(List<PlotBean> list) {
        this.list = list;
    }
}
