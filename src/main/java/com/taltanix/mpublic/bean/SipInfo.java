package com.taltanix.mpublic.bean;

/**
 * SIP account of the current user: server address and port, account and password.
 */
public class SipInfo {
    private String ip;
    private int port;
    private String account;
    private String password;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
