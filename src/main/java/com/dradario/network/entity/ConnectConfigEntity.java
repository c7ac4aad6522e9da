/*
 * Bundles the connection setup state: the TCP and HTTP race results, the server list and the
 * collected connection errors. Each is a separate object held by reference and set on its own
 * through a setter. toString nests each member's JSON-like text under its own key.
 */
package com.dradario.network.entity;

import unnamed.JsonUtils;

public class ConnectConfigEntity {

    /**
     * The field names use the rac prefix where the types say Race. The getter and setter names
     * follow the fields, and toString writes racTcpResult and racHttpResult as its keys.
     */
    private RaceTcpResultEntity  racTcpResult;
    private RaceHttpResultEntity racHttpResult;
    private IMServerListEntity   imServerList;
    private ConnectErrorEntity   connectError;

    /**
     * Getters return the held objects directly, so changes made through them are seen by every
     * holder of this config, such as failures added to the ConnectErrorEntity lists.
     */
    public ConnectErrorEntity getConnectError() {
        return connectError;
    }

    public IMServerListEntity getImServerList() {
        return imServerList;
    }

    public RaceHttpResultEntity getRacHttpResult() {
        return racHttpResult;
    }

    public RaceTcpResultEntity getRacTcpResult() {
        return racTcpResult;
    }

    public void setConnectError(ConnectErrorEntity connectError) {
        this.connectError = connectError;
    }

    public void setImServerList(IMServerListEntity imServerList) {
        this.imServerList = imServerList;
    }

    public void setRacHttpResult(RaceHttpResultEntity racHttpResult) {
        this.racHttpResult = racHttpResult;
    }

    public void setRacTcpResult(RaceTcpResultEntity racTcpResult) {
        this.racTcpResult = racTcpResult;
    }

    /**
     * Each member goes through JsonUtils.formatObject. The 2048 capacity is only a starting size for the builder
     * and does not limit the output.
     */
    @Override
    public String toString() {
        return new StringBuilder(2048)
                .append("{\"@class\":\"ConnectConfigEntity\"")
                .append(",\"racTcpResult\":").append(
                JsonUtils.formatObject(racTcpResult))
                .append(",\"racHttpResult\":").append(
                JsonUtils.formatObject(racHttpResult))
                .append(",\"imServerList\":").append(
                JsonUtils.formatObject(imServerList))
                .append(",\"connectError\":").append(
                JsonUtils.formatObject(connectError))
                .append("}")
                .toString();
    }
}
