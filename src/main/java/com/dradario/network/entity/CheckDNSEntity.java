/*
 * Extends the base check result with the output of the DNS step: a list of resolved navigation
 * nodes and a separate result for independent resolution. toString prints both after the inherited
 * fields.
 */
package com.dradario.network.entity;

import java.util.List;

import unnamed.JsonUtils;

public class CheckDNSEntity extends CheckBaseEntity {

    /**
     * DNS解析结果
     */
    private List<NavigationNodeEntity> dnsResult;
    /**
     * 独立DNS解析结果
     */
    private IMServerListEntity         independentlyDnsResult;

    public List<NavigationNodeEntity> getDnsResult() {
        return dnsResult;
    }

    public IMServerListEntity getIndependentlyDnsResult() {
        return independentlyDnsResult;
    }

    public void setDnsResult(List<NavigationNodeEntity> dnsResult) {
        this.dnsResult = dnsResult;
    }

    public void setIndependentlyDnsResult(IMServerListEntity independentlyDnsResult) {
        this.independentlyDnsResult = independentlyDnsResult;
    }

    /**
     * independentlyDnsResult is appended through its own toString instead of JsonUtils, unlike the
     * lists.
     */
    @Override
    public String toString() {
        // When independentlyDnsResult is unset, StringBuilder.append(Object) writes an unquoted
        // null, so that key gets a bare null. The inherited fields come through the getters
        // because they are private in the base class.
        return new StringBuilder(512)
                .append("{\"@class\":\"CheckDNSEntity\"")
                .append(",\"success\":").append(
                isSuccess())
                .append(",\"resultList\":").append(
                JsonUtils.formatList(
                        getResultList()))
                .append(",\"dnsResult\":").append(
                JsonUtils.formatList(dnsResult))
                .append(",\"independentlyDnsResult\":").append(
                independentlyDnsResult)
                .append("}")
                .toString();
    }
}
