/*
 * Plain serializable holder for network settings: a base network value, addresses, hosts, ports
 * and monitor credentials, each kept in its own field with a getter and setter. It declares no
 * serialVersionUID, so Java derives one from the class shape. Adding or removing a field changes
 * that derived id, and forms serialized earlier then fail to deserialize.
 */
package com.taltanix.base.net.bean;

import java.io.Serializable;

public class NetConfigInfo implements Serializable{
    private String baseNetwork;
    private String gMeetAddress;
    private String pemsAddress;
    private String rtmsIp;
    private String inforbusWs2sPort;
    private String supermapPort;
    private String inforbusBoshPort;
    private String supermapIp;
    private String monitorPassword;
    private String monitorIp;
    private String rtmsCtrolPort;
    private String monitorPort;
    private String vnmsProxyIp;
    private String inforbusRestPort;
    private String monitorAccount;
    private String rtmsDataPort;
    private String inforbusBasePort;
    private String vnmsPorxyPort;
    /**
     * The only int field here. It reads 0 when never set, while every String field reads null.
     */
    private int inforbusFilePort;
    private String inforbusIp;
    private String voipIp;
    private String voipPort;

    /**
     * The getter and setter keep the lower-case g of the field name gMeetAddress, so the accessor
     * is getgMeetAddress rather than getGMeetAddress.
     */
    public String getgMeetAddress() {
        return gMeetAddress;
    }

    public void setgMeetAddress(String gMeetAddress) {
        this.gMeetAddress = gMeetAddress;
    }

    public String getPemsAddress() {
        return pemsAddress;
    }

    public void setPemsAddress(String pemsAddress) {
        this.pemsAddress = pemsAddress;
    }

    public String getBaseNetwork() {
        return baseNetwork;
    }

    public void setBaseNetwork(String baseNetwork) {
        this.baseNetwork = baseNetwork;
    }

    public String getRtmsIp() {
        return rtmsIp;
    }

    public void setRtmsIp(String rtmsIp) {
        this.rtmsIp = rtmsIp;
    }

    public String getInforbusWs2sPort() {
        return inforbusWs2sPort;
    }

    public void setInforbusWs2sPort(String inforbusWs2sPort) {
        this.inforbusWs2sPort = inforbusWs2sPort;
    }

    public String getSupermapPort() {
        return supermapPort;
    }

    public void setSupermapPort(String supermapPort) {
        this.supermapPort = supermapPort;
    }

    public String getInforbusBoshPort() {
        return inforbusBoshPort;
    }

    public void setInforbusBoshPort(String inforbusBoshPort) {
        this.inforbusBoshPort = inforbusBoshPort;
    }

    public String getSupermapIp() {
        return supermapIp;
    }

    public void setSupermapIp(String supermapIp) {
        this.supermapIp = supermapIp;
    }

    public String getMonitorPassword() {
        return monitorPassword;
    }

    public void setMonitorPassword(String monitorPassword) {
        this.monitorPassword = monitorPassword;
    }

    public String getMonitorIp() {
        return monitorIp;
    }

    public void setMonitorIp(String monitorIp) {
        this.monitorIp = monitorIp;
    }

    public String getRtmsCtrolPort() {
        return rtmsCtrolPort;
    }

    public void setRtmsCtrolPort(String rtmsCtrolPort) {
        this.rtmsCtrolPort = rtmsCtrolPort;
    }

    public String getMonitorPort() {
        return monitorPort;
    }

    public void setMonitorPort(String monitorPort) {
        this.monitorPort = monitorPort;
    }

    public String getVnmsProxyIp() {
        return vnmsProxyIp;
    }

    public void setVnmsProxyIp(String vnmsProxyIp) {
        this.vnmsProxyIp = vnmsProxyIp;
    }

    public String getInforbusRestPort() {
        return inforbusRestPort;
    }

    public void setInforbusRestPort(String inforbusRestPort) {
        this.inforbusRestPort = inforbusRestPort;
    }

    public String getMonitorAccount() {
        return monitorAccount;
    }

    public void setMonitorAccount(String monitorAccount) {
        this.monitorAccount = monitorAccount;
    }

    public String getRtmsDataPort() {
        return rtmsDataPort;
    }

    public void setRtmsDataPort(String rtmsDataPort) {
        this.rtmsDataPort = rtmsDataPort;
    }

    public String getInforbusBasePort() {
        return inforbusBasePort;
    }

    public void setInforbusBasePort(String inforbusBasePort) {
        this.inforbusBasePort = inforbusBasePort;
    }

    public String getVnmsPorxyPort() {
        return vnmsPorxyPort;
    }

    public void setVnmsPorxyPort(String vnmsPorxyPort) {
        this.vnmsPorxyPort = vnmsPorxyPort;
    }

    public String getInforbusIp() {
        return inforbusIp;
    }

    public void setInforbusIp(String inforbusIp) {
        this.inforbusIp = inforbusIp;
    }

    public String getVoipIp() {
        return voipIp;
    }

    public void setVoipIp(String voipIp) {
        this.voipIp = voipIp;
    }

    public String getVoipPort() {
        return voipPort;
    }

    public void setVoipPort(String voipPort) {
        this.voipPort = voipPort;
    }

    /**
     * Returns a primitive, so callers cannot tell an unset port from an explicit 0.
     */
    public int getInforbusFilePort() {
        return inforbusFilePort;
    }

    public void setInforbusFilePort(int inforbusFilePort) {
        this.inforbusFilePort = inforbusFilePort;
    }
}
