/*
 * Collects failures from each connection stage into six separate lists (oss, http, tcp, first DNS,
 * DNS and independent DNS), plus an error code builder created with module "01". The lists and the
 * builder are created once and never replaced, and there are no setters, so callers record
 * failures by adding to the lists the getters return. toString calls errorCodeBuilder.build() and
 * prints each list through JsonUtils.formatList.
 */
package com.dradario.network.entity;

import com.dradario.network.race.base.RaceFailure;
import com.logan.code.ErrorCodeBuilder;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

/**
 * @description 收集失败日志对象
 */
public class ConnectErrorEntity {

    /**
     * Because these fields are final and set here, every list is empty but not null at
     * construction, so the getters never return null and adding works at once.
     */
    private final ErrorCodeBuilder errorCodeBuilder    = ErrorCodeBuilder.create().withModule("01");
    private final List<RaceFailure> ossFailure         = new ArrayList<>();
    private final List<RaceFailure> httpFailure        = new ArrayList<>();
    private final List<RaceFailure> tcpFailure         = new ArrayList<>();
    private final List<RaceFailure> firstDnsFailure    = new ArrayList<>();
    private final List<RaceFailure> dnsFailure         = new ArrayList<>();
    private final List<RaceFailure> independentlyDnsFailure = new ArrayList<>();

    public List<RaceFailure> getDnsFailure() {
        return dnsFailure;
    }

    public ErrorCodeBuilder getErrorCodeBuilder() {
        return errorCodeBuilder;
    }

    public List<RaceFailure> getFirstDnsFailure() {
        return firstDnsFailure;
    }

    public List<RaceFailure> getHttpFailure() {
        return httpFailure;
    }

    public List<RaceFailure> getIndependentlyDnsFailure() {
        return independentlyDnsFailure;
    }

    public List<RaceFailure> getOssFailure() {
        return ossFailure;
    }

    public List<RaceFailure> getTcpFailure() {
        return tcpFailure;
    }

    @Override
    public String toString() {
        // build() is called on every toString, so the printed code reflects whatever has been set
        // on the builder through getErrorCodeBuilder up to that moment.
        return new StringBuilder(1024)
                .append("{\"@class\":\"ConnectErrorEntity\"")
                .append(",\"errorCode\":").append(errorCodeBuilder.build())
                .append(",\"ossFailure\":").append(JsonUtils.formatList(ossFailure))
                .append(",\"httpFailure\":").append(JsonUtils.formatList(httpFailure))
                .append(",\"tcpFailure\":").append(JsonUtils.formatList(tcpFailure))
                .append(",\"firstDnsFailure\":").append(JsonUtils.formatList(firstDnsFailure))
                .append(",\"dnsFailure\":").append(JsonUtils.formatList(dnsFailure))
                .append(",\"independentlyDnsFailure\":").append(JsonUtils.formatList(independentlyDnsFailure))
                .append("}")
                .toString();
    }
}
