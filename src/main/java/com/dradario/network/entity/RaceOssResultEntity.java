/*
 * Carries the result of a storage configuration request: version, app key and name, client
 * certificate material in three forms, a tree of endpoints and a bucket description. The endpoints
 * nest three levels deep: EndpointsBean holds an http and a tcp EndpointBean, and each
 * EndpointBean holds an ip list and a dns list of NodeInfo entries. Gson's SerializedName maps the
 * JSON names is_merge_version and ping_interval_second onto isMerge and interval, and the other
 * fields use their own names. Each level's toString passes nested objects to JsonUtils, and the
 * top level reports the certificate fields only as empty or not-empty.
 */
package com.dradario.network.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import unnamed.JsonUtils;

/**
 * OSS相关请求结果.
 */
public class RaceOssResultEntity {

    /**
     * 接入方拥有的OSS空间版本.
     */
    private String version;

    /**
     * 对外暴露的accesskey.
     */
    private String appKey;

    /**
     * 项目名称.
     */
    private String appName;

    /**
     * 客户端证书 .cer格式.
     */
    private String clientCer;

    /**
     * 客户端证书 .p12格式.
     */
    private String clientP12;

    /**
     * 客户端证书私钥.
     */
    private String clientKey;

    /**
     * http和tcp的ip地址.
     */
    private EndpointsBean endpoints;

    /**
     * 是否是导入的oss配置.
     */
    @SerializedName("is_merge_version")
    private boolean isMerge;

    /**
     * 扫描时间间隔，单位/秒.
     */
    @SerializedName("ping_interval_second")
    private int interval;

    /**
     * 存储桶详情.
     */
    private NavConfigEntity.NavBucket bucket;

    public String getVersion() {
        return version;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppName() {
        return appName;
    }

    public String getClientCer() {
        return clientCer;
    }

    public String getClientP12() {
        return clientP12;
    }

    /**
     * Returns the real key text. Only toString reduces it to empty or not-empty.
     */
    public String getClientKey() {
        return clientKey;
    }

    public EndpointsBean getEndpoints() {
        return endpoints;
    }

    /**
     * Backed by the field isMerge but read from the JSON key is_merge_version. Reports false when
     * that key is absent.
     */
    public boolean isMerge() {
        return isMerge;
    }

    /**
     * Read from the JSON key ping_interval_second, in seconds per the field comment. Reports 0
     * when the key is absent.
     */
    public int getInterval() {
        return interval;
    }

    public NavConfigEntity.NavBucket getBucket() {
        return bucket;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setClientCer(String clientCer) {
        this.clientCer = clientCer;
    }

    public void setClientP12(String clientP12) {
        this.clientP12 = clientP12;
    }

    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    public void setEndpoints(EndpointsBean endpoints) {
        this.endpoints = endpoints;
    }

    /**
     * The parameter is named merge, so the assignment to isMerge needs no this prefix.
     */
    public void setMerge(boolean merge) {
        isMerge = merge;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setBucket(NavConfigEntity.NavBucket bucket) {
        this.bucket = bucket;
    }

    /**
     * Logs the certificate and key fields only as "empty" or "not-empty", so their content never
     * reaches the log output. TextUtils.isEmpty counts both null and "" as empty. Nested beans are
     * written through JsonUtils.
     */
    @Override
    public String toString() {
        return new StringBuilder(512).append("{\"@class\":\"RaceOssResultEntity\"")
                .append(",\"version\":\"").append(version).append("\"")
                .append(",\"appKey\":\"").append(appKey).append("\"")
                .append(",\"appName\":\"").append(appName).append("\"")
                .append(",\"clientCer\":\"").append(TextUtils.isEmpty(clientCer) ? "empty" : "not-empty").append("\"")
                .append(",\"clientP12\":\"").append(TextUtils.isEmpty(clientP12) ? "empty" : "not-empty").append("\"")
                .append(",\"clientKey\":\"").append(TextUtils.isEmpty(clientKey) ? "empty" : "not-empty").append("\"")
                .append(",\"endpoints\":").append(JsonUtils.formatObject(endpoints))
                .append(",\"isMerge\":").append(isMerge)
                .append(",\"interval\":").append(interval)
                .append(",\"bucket\":").append(JsonUtils.formatObject(bucket))
                .append('}').toString();
    }

    /**
     * http和tcp的节点.
     */
    public static class EndpointsBean implements Serializable {

        /**
         * http节点 (ip | domain).
         */
        private EndpointBean http;
        /**
         * tcp节点.
         */
        private EndpointBean tcp;

        public EndpointBean getHttp() {
            return http;
        }

        public EndpointBean getTcp() {
            return tcp;
        }

        public void setHttp(EndpointBean http) {
            this.http = http;
        }

        public void setTcp(EndpointBean tcp) {
            this.tcp = tcp;
        }

        /**
         * Passes each endpoint to JsonUtils.formatObject instead of quoting it, so nested objects
         * stay unquoted in the text.
         */
        @Override
        public String toString() {
            return new StringBuilder(256).append("{\"@class\":\"EndpointsBean\"")
                    .append(",\"http\":").append(JsonUtils.formatObject(http))
                    .append(",\"tcp\":").append(JsonUtils.formatObject(tcp))
                    .append('}').toString();
        }
    }

    /**
     * Holds the two NodeInfo lists for one protocol, ipList and dnsList. Both are null until set,
     * and neither is copied by its setter or getter.
     */
    public static class EndpointBean {

        private List<NodeInfo> ipList;
        private List<NodeInfo> dnsList;

        public List<NodeInfo> getIpList() {
            return ipList;
        }

        public List<NodeInfo> getDnsList() {
            return dnsList;
        }

        public void setIpList(List<NodeInfo> ipList) {
            this.ipList = ipList;
        }

        public void setDnsList(List<NodeInfo> dnsList) {
            this.dnsList = dnsList;
        }

        @Override
        public String toString() {
            // Uses JsonUtils.formatList rather than formatStrings, because the entries are
            // NodeInfo objects, not strings.
            return new StringBuilder(256).append("{\"@class\":\"EndpointBean\"")
                    .append(",\"ipList\":").append(JsonUtils.formatList(ipList))
                    .append(",\"dnsList\":").append(JsonUtils.formatList(dnsList))
                    .append('}').toString();
        }

    }

    /**
     * One address with a sort value. Its only constructor takes the address, so the class has no
     * no-arg constructor.
     */
    public static class NodeInfo implements Serializable {

        private String ip;
        /**
         * Defaults to 0 because the constructor leaves it unset. Nothing in this class orders
         * anything by it.
         */
        private int sort;

        public NodeInfo(String ip) {
            this.ip = ip;
        }

        public String getIp() {
            return ip;
        }

        public int getSort() {
            return sort;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        @Override public String toString() {
            return new StringBuilder(128).append("{\"@class\":\"NodeInfo\"")
                    .append(",\"ip\":\"").append(ip).append("\"")
                    .append(",\"sort\":").append(sort)
                    .append('}').toString();
        }
    }
}
