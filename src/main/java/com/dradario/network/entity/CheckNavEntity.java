package com.dradario.network.entity;

import unnamed.q52;

/**
 * A navigation check result, holding the resolved server list.
 */
public class CheckNavEntity extends CheckBaseEntity {

    /**
     * 导航地址解析结果
     */
    private IMServerListEntity navResult;

    public IMServerListEntity getNavResult() {
        return navResult;
    }

    public void setNavResult(IMServerListEntity navResult) {
        this.navResult = navResult;
    }

    /**
     * navResult is written through q52.b, the single-object path, while the result list uses
     * q52.a.
     */
    @Override
    public String toString() {
        return new StringBuilder(512)
                .append("{\"@class\":\"CheckNavEntity\"")
                .append(",\"success\":").append(isSuccess())
                .append(",\"resultList\":").append(
                q52.a(getResultList()))
                .append(",\"navResult\":").append(
                q52.b(navResult))
                .append("}")
                .toString();
    }
}
