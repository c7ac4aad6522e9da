/*
 * Adds no fields to the base check result and overrides only toString, so that the output names
 * this class.
 */
package com.dradario.network.entity;

import unnamed.JsonUtils;

/**
 * @description 服务检测结果
 */
public class CheckServerEntity extends CheckBaseEntity {
    @Override
    public String toString() {
        return new StringBuilder(512)
                .append("{\"@class\":\"CheckServerEntity\"")
                .append(",\"success\":").append(isSuccess())
                .append(",\"resultList\":").append(
                JsonUtils.formatList(getResultList()))
                .append("}")
                .toString();
    }
}
