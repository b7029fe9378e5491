/*
 * Base bean holding a type string and a serial string for instant-chat payloads.
 */
package com.taltanix.mpublic.net.bean;

public class NiuxinInstantChatBean {

    public String type;  // 数据的类型
    public String serial;
}
