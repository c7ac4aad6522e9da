package com.dalletor.base.racing.models;

import com.dradario.network.entity.RaceHttpResultEntity;

/** What the server lookup found for the enterprise: the IM server's "host:port" and the server's config. */
public class BootInfo {
    private String tcpAddress;
    private RaceHttpResultEntity configInfo;

    public String getTcpAddress() {
        return tcpAddress;
    }

    public RaceHttpResultEntity getConfigInfo() {
        return configInfo;
    }

    public void setTcpAddress(String tcpAddress) {
        this.tcpAddress = tcpAddress;
    }

    public void setConfigInfo(RaceHttpResultEntity configInfo) {
        this.configInfo = configInfo;
    }
}
