package com.elnoren.mobile.settings;

/**
 * The outcome of pinging a host: the host asked, the name and address that answered, the packet
 * loss and the delay, as the ping command printed them.
 */
public class Ping {
    private String host;
    private String realHost;
    private String ip;
    private String lost;
    private String delay;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getRealHost() {
        return realHost;
    }

    public void setRealHost(String realHost) {
        this.realHost = realHost;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getLost() {
        return lost;
    }

    public void setLost(String lost) {
        this.lost = lost;
    }

    public String getDelay() {
        return delay;
    }

    public void setDelay(String delay) {
        this.delay = delay;
    }
}
