/*
 * Serializable event pairing a request code with a list of chosen group-or-contact entries, so a
 * receiver can tell which request the list answers.
 */
package com.taltanix.mpublic.bean.contact.event;

import com.taltanix.mpublic.bean.GroupOrContaceInfo;

import java.io.Serializable;
import java.util.List;

public class ChooseContactAndGroupEvent implements Serializable {

   private List<GroupOrContaceInfo> groupOrContaceInfos;
   /**
    * The -1 default is always overwritten, since the only constructor assigns the request code.
    */
   private int requestCode =-1;

    public ChooseContactAndGroupEvent(int requestCode, List<GroupOrContaceInfo> groupOrContaceInfos){
        this.groupOrContaceInfos = groupOrContaceInfos;
        this.requestCode = requestCode;
    }

    public List<GroupOrContaceInfo> getGroupOrContaceInfos() {
        return groupOrContaceInfos;
    }

    public void setGroupOrContaceInfos(List<GroupOrContaceInfo> groupOrContaceInfos) {
        this.groupOrContaceInfos = groupOrContaceInfos;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
