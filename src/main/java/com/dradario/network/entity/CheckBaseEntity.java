/*
 * Carries the outcome of a network check: an overall success flag and a list of per-step results.
 * Each result is a ConnectCheckResultEntity with a type code, a success flag, a url, a status code
 * and an elapsed time. The subclasses add their own payload and rebuild the whole toString
 * themselves, reading the base fields through isSuccess and getResultList because those fields are
 * private. Result codes are plain int constants grouped by check area, with success and failure
 * values for each step.
 */
package com.dradario.network.entity;

import java.util.List;

import unnamed.JsonUtils;

/**
 * @description 网络检测基础类
 */
public class CheckBaseEntity {
    /**
     * 检测是否成功
     */
    private boolean success;
    /**
     * 检测的结果
     */
    private List<ConnectCheckResultEntity> resultList;

    /**
     * Returns the stored list itself, which is null until setResultList is called; toString passes
     * it to JsonUtils.formatList as it is.
     */
    public List<ConnectCheckResultEntity> getResultList() {
        return resultList;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setResultList(List<ConnectCheckResultEntity> resultList) {
        this.resultList = resultList;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return new StringBuilder(512)
                .append("{\"@class\":\"CheckBaseEntity\"")
                .append(",\"success\":").append(success)
                .append(",\"resultList\":").append(JsonUtils.formatList(resultList))
                .append("}")
                .toString();
    }

    /**
     * One step of a check. The constructor that takes a flag and a type does not compare them, so
     * a failure flag can be paired with a success code; whoever builds a result must keep the two
     * consistent.
     */
    public static class ConnectCheckResultEntity {

        /**
         * Each step has its own success and failure codes, and the navigation steps have several
         * failure codes each. So type records which failure happened, while success only says pass
         * or fail.
         */
        public static int TYPE_NETWORK_SUCCESS_PERMISSIONS = 4097;
        public static int TYPE_NETWORK_FAIL_PERMISSIONS    = 4113;

        public static int TYPE_NETWORK_SUCCESS_CONNECT = 4099;
        public static int TYPE_NETWORK_FAIL_CONNECT    = 4115;

        public static int TYPE_NETWORK_SUCCESS_INTERNET = 4098;
        public static int TYPE_NETWORK_FAIL_INTERNET    = 4114;

        public static int TYPE_DNS_SUCCESS_FIRST       = 8193;
        public static int TYPE_DNS_FAIL_FIRST          = 8209;
        public static int TYPE_DNS_SUCCESS_MAIN        = 8194;
        public static int TYPE_DNS_FAIL_MAIN           = 8210;
        public static int TYPE_DNS_SUCCESS_BACKUP      = 8195;
        public static int TYPE_DNS_FAIL_BACKUP         = 8211;
        public static int TYPE_DNS_SUCCESS_INDEPENDENT = 8196;
        public static int TYPE_DNS_FAIL_INDEPENDENT    = 8212;

        public static int TYPE_NAV_SUCCESS_NORMAL       = 12289;
        public static int TYPE_NAV_FAIL_NORMAL_DISABLED = 12305;
        public static int TYPE_NAV_FAIL_NORMAL_TIMEOUT  = 12306;
        public static int TYPE_NAV_FAIL_NORMAL_STATE_CODE  = 12307;

        public static int TYPE_NAV_SUCCESS_FALLBACK        = 12290;
        public static int TYPE_NAV_FAIL_FALLBACK_DISABLED  = 12308;
        public static int TYPE_NAV_FAIL_FALLBACK_TIMEOUT   = 12309;
        public static int TYPE_NAV_FAIL_FALLBACK_STATE_CODE = 12310;

        public static int TYPE_NAV_SUCCESS_OSS       = 12291;
        public static int TYPE_NAV_FAIL_OSS_DISABLED = 12311;
        public static int TYPE_NAV_FAIL_OSS_TIMEOUT  = 12312;
        public static int TYPE_NAV_FAIL_OSS_STATE_CODE = 12313;

        public static int TYPE_SERVER_SUCCESS = 16385;
        public static int TYPE_SERVER_UNCONNECT   = 16386;
        public static int TYPE_SERVER_KEY         = 16387;

        private int     type;
        private boolean success;
        private String  url;
        private String  statusCode;
        private long    timeConsuming;

        /**
         * Leaves type at 0, which matches none of the codes above, success false, and url and
         * statusCode null.
         */
        public ConnectCheckResultEntity() {
        }

        public ConnectCheckResultEntity(boolean success, int type) {
            this.success = success;
            this.type = type;
        }

        public String getStatusCode() {
            return statusCode;
        }

        public long getTimeConsuming() {
            return timeConsuming;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setStatusCode(String statusCode) {
            this.statusCode = statusCode;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public void setTimeConsuming(long timeConsuming) {
            this.timeConsuming = timeConsuming;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * StringBuilder writes a null url or statusCode as the word null inside the quotes, so it
         * reads as the string "null" rather than a JSON null.
         */
        @Override
        public String toString() {
            return new StringBuilder(256)
                    .append("{\"@class\":\"ConnectCheckResultEntity\"")
                    .append(",\"type\":").append(type)
                    .append(",\"success\":").append(success)
                    .append(",\"url\":\"").append(url).append("\"")
                    .append(",\"statusCode\":\"").append(statusCode).append("\"")
                    .append(",\"timeConsuming\":").append(timeConsuming)
                    .append("}")
                    .toString();
        }
    }
}
