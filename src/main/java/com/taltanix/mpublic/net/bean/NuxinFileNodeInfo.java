/*
 * Result envelope whose data payload is a static nested FileNode holding one fileNode string.
 */
package com.taltanix.mpublic.net.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;

public class NuxinFileNodeInfo extends NiuxinResultInfo {
    private static final long serialVersionUID = 6833834890286508062L;
    public FileNode data;


    public static class FileNode{
        public  String fileNode;
    }
}
