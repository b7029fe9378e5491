/*
 * Holds a folder name and a list of FileBean entries; two instances count as equal when their
 * names match exactly, and otherwise identity decides.
 */
package com.taltanix.base.widget.gallerypick.bean;

import java.util.ArrayList;

public class FolderBean {
    private String name;//文件夹名称
    private ArrayList<FileBean> files;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFiles(ArrayList<FileBean> files) {
        this.files = files;
    }

    @Override
    public boolean equals(Object o) {
        FolderBean folderBean = (FolderBean) o;
        if (this.name.equals(folderBean.getName())) return true;
        else return super.equals(o);
    }
}
