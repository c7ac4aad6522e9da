/*
 * Extends the base check result with the client's region string, written after the inherited
 * fields in toString.
 */
package com.dradario.network.entity;

import unnamed.JsonUtils;

public class CheckNetworkEntity extends CheckBaseEntity {

    /**
     * 客户region
     */
    private String region;

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    @Override
    public String toString() {
        // Region is wrapped in quotes by hand, so an unset region prints as the quoted text null.
        return new StringBuilder(512)
                .append("{\"@class\":\"CheckNetworkEntity\"")
                .append(",\"success\":").append(isSuccess())
                .append(",\"resultList\":").append(
                JsonUtils.formatList(getResultList()))
                .append(",\"region\":\"").append(region).append("\"")
                .append("}")
                .toString();
    }
}
