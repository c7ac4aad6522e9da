package com.dalletor.base.racing.models;

import com.dradario.network.entity.RaceHttpResultEntity;

import java.util.List;

/**
 * What the server lookup found for the enterprise: the IM server's "host:port", the IM servers that
 * answered (the client's list) and the server's config.
 */
public class BootInfo {
    /**
     * The IM server to connect to, as "host:port".
     */
    private String tcpAddress;
    /**
     * The servers that answered the lookup; null until set.
     */
    private List<String> tcpAddressList;
    /**
     * UploadManager reads the storage end point and bucket from this.
     */
    private RaceHttpResultEntity configInfo;

    public String getTcpAddress() {
        return tcpAddress;
    }

    public List<String> getTcpAddressList() {
        return tcpAddressList;
    }

    public RaceHttpResultEntity getConfigInfo() {
        return configInfo;
    }

    public void setTcpAddress(String tcpAddress) {
        this.tcpAddress = tcpAddress;
    }

    public void setTcpAddressList(List<String> tcpAddressList) {
        this.tcpAddressList = tcpAddressList;
    }

    public void setConfigInfo(RaceHttpResultEntity configInfo) {
        this.configInfo = configInfo;
    }
}
