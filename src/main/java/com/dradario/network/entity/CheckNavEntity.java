/*
 * Extends the base check result with the server list obtained from navigation lookup, printed
 * after the inherited success flag and result list.
 */
package com.dradario.network.entity;

import unnamed.JsonUtils;

public class CheckNavEntity extends CheckBaseEntity {

    /**
     * 导航地址解析结果
     */
    private IMServerListEntity navResult;

    /**
     * Returns the stored object, which stays null until setNavResult is called; toString still
     * writes the navResult key in that case.
     */
    public IMServerListEntity getNavResult() {
        return navResult;
    }

    public void setNavResult(IMServerListEntity navResult) {
        this.navResult = navResult;
    }

    /**
     * navResult is written through JsonUtils.formatObject, the single-object path, while the result list uses
     * JsonUtils.formatList.
     */
    @Override
    public String toString() {
        return new StringBuilder(512)
                .append("{\"@class\":\"CheckNavEntity\"")
                .append(",\"success\":").append(isSuccess())
                .append(",\"resultList\":").append(
                JsonUtils.formatList(getResultList()))
                .append(",\"navResult\":").append(
                JsonUtils.formatObject(navResult))
                .append("}")
                .toString();
    }
}
