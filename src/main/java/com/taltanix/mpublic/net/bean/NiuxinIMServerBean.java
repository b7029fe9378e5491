/*
 * Instant-chat bean that adds sender, target, content, send and receive times, and a message id to
 * the inherited type and serial.
 */
package com.taltanix.mpublic.net.bean;

public class NiuxinIMServerBean extends NiuxinInstantChatBean {

    public String sender;
    public String receiveTarget;
    public String receiveTargetType;
    public String content;
    public String imSendTime;
    public String imReceiveTime;
    public String messgeId;


}
