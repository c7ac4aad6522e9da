/*
 * Holds an IM navigation response as plain mutable objects: server endpoints, navigation metadata
 * with nested config, fallback endpoint lists, and cache bookkeeping. Each nested type has a
 * no-argument constructor for filling through setters and one that copies fields from the matching
 * Nav message, so a parsed response can be converted top-down. The outer class splits imServers by
 * the protocol names each endpoint lists and reports whether the stored copy is still within its
 * time-to-live. Every toString builds JSON-like text tagged with "@class", passing nested objects
 * and lists to JsonUtils.
 */
package com.dradario.network.entity;

import com.dradario.network.proto.Nav;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

public class IMServerListEntity {

    /**
     * Navigation metadata made of a version string, an optional config, a next-update time and a
     * trace id. It is built either empty for setters or from a Nav.NavigationMeta.
     */
    public static class NavigationMeta {
        private String navVersion;
        private NavigationConfig config;
        private long nextUpdateTime;
        private String traceId;

        public NavigationMeta() {
        }

        /**
         * The scalar fields are copied unconditionally, but config is wrapped only when the
         * message reports it present. When it is absent, config stays null, so callers of
         * getConfig must handle null.
         */
        public NavigationMeta(Nav.NavigationMeta pbMeta) {
            this.navVersion = pbMeta.getNavVersion();
            if (pbMeta.hasConfig()) {
                this.config = new NavigationConfig(pbMeta.getConfig());
            }
            this.nextUpdateTime = pbMeta.getNextUpdateTime();
            this.traceId = pbMeta.getTraceId();
        }

        public NavigationConfig getConfig() {
            return config;
        }

        public String getNavVersion() {
            return navVersion;
        }

        public long getNextUpdateTime() {
            return nextUpdateTime;
        }

        public String getTraceId() {
            return traceId;
        }

        public void setConfig(NavigationConfig config) {
            this.config = config;
        }

        public void setNavVersion(String navVersion) {
            this.navVersion = navVersion;
        }

        public void setNextUpdateTime(long nextUpdateTime) {
            this.nextUpdateTime = nextUpdateTime;
        }

        public void setTraceId(String traceId) {
            this.traceId = traceId;
        }

        @Override
        public String toString() {
            return new StringBuilder(512)
                    .append("{\"@class\":\"NavigationMeta\"")
                    .append(",\"navVersion\":\"").append(navVersion).append("\"")
                    .append(",\"config\":").append(JsonUtils.formatObject(config))
                    .append(",\"nextUpdateTime\":").append(nextUpdateTime)
                    .append(",\"traceId\":\"").append(traceId).append("\"")
                    .append("}")
                    .toString();
        }
    }

    /**
     * 导航配置
     */
    public static class NavigationConfig {
        private int connectTimeout;
        private int readTimeout;
        private int maxRetryCount;
        private int raceTimeout;
        private int cacheDuration;
        private boolean enableNetworkDetect;
        private List<String> sentryUrls;
        private List<String> loganUrls;

        public NavigationConfig() {
        }

        /**
         * Copies each Nav.NavigationConfig field one-to-one. The sentry and logan URL lists are
         * assigned from the message by reference and are not copied into new lists here.
         */
        public NavigationConfig(Nav.NavigationConfig pbConfig) {
            this.connectTimeout = pbConfig.getConnectTimeout();
            this.readTimeout = pbConfig.getReadTimeout();
            this.maxRetryCount = pbConfig.getMaxRetryCount();
            this.raceTimeout = pbConfig.getRaceTimeout();
            this.cacheDuration = pbConfig.getCacheDuration();
            this.enableNetworkDetect = pbConfig.getEnableNetworkDetect();
            this.sentryUrls = pbConfig.getSentryUrlsList();
            this.loganUrls = pbConfig.getLoganUrlsList();
        }

        public int getCacheDuration() {
            return cacheDuration;
        }

        public int getConnectTimeout() {
            return connectTimeout;
        }

        public List<String> getLoganUrls() {
            return loganUrls;
        }

        public int getMaxRetryCount() {
            return maxRetryCount;
        }

        public int getRaceTimeout() {
            return raceTimeout;
        }

        public int getReadTimeout() {
            return readTimeout;
        }

        public List<String> getSentryUrls() {
            return sentryUrls;
        }

        public boolean isEnableNetworkDetect() {
            return enableNetworkDetect;
        }

        public void setCacheDuration(int cacheDuration) {
            this.cacheDuration = cacheDuration;
        }

        public void setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
        }

        public void setEnableNetworkDetect(boolean enableNetworkDetect) {
            this.enableNetworkDetect = enableNetworkDetect;
        }

        public void setLoganUrls(List<String> loganUrls) {
            this.loganUrls = loganUrls;
        }

        public void setMaxRetryCount(int maxRetryCount) {
            this.maxRetryCount = maxRetryCount;
        }

        public void setRaceTimeout(int raceTimeout) {
            this.raceTimeout = raceTimeout;
        }

        public void setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
        }

        public void setSentryUrls(List<String> sentryUrls) {
            this.sentryUrls = sentryUrls;
        }

        @Override
        public String toString() {
            return new StringBuilder(512)
                    .append("{\"@class\":\"NavigationConfig\"")
                    .append(",\"connectTimeout\":").append(connectTimeout)
                    .append(",\"readTimeout\":").append(readTimeout)
                    .append(",\"maxRetryCount\":").append(maxRetryCount)
                    .append(",\"raceTimeout\":").append(raceTimeout)
                    .append(",\"cacheDuration\":").append(cacheDuration)
                    .append(",\"enableNetworkDetect\":").append(enableNetworkDetect)
                    .append(",\"sentryUrls\":").append(JsonUtils.formatStrings(sentryUrls))
                    .append(",\"loganUrls\":").append(JsonUtils.formatStrings(loganUrls))
                    .append("}")
                    .toString();
        }
    }

    /**
     * Two lists of fallback endpoint strings, domestic and overseas, filled from a
     * Nav.FallbackEndpoints or by setters. On the no-argument path, either list is null until it
     * is set.
     */
    public static class FallbackEndpoints {
        private List<String> domesticEndpoints;
        private List<String> overseasEndpoints;

        public FallbackEndpoints() {
        }

        /**
         * Takes both lists straight from the message's repeated fields by reference, with no copy
         * made here.
         */
        public FallbackEndpoints(Nav.FallbackEndpoints pbFallback) {
            this.domesticEndpoints = pbFallback.getDomesticList();
            this.overseasEndpoints = pbFallback.getOverseasList();
        }

        public List<String> getDomesticEndpoints() {
            return domesticEndpoints;
        }

        public List<String> getOverseasEndpoints() {
            return overseasEndpoints;
        }

        public void setDomesticEndpoints(List<String> domesticEndpoints) {
            this.domesticEndpoints = domesticEndpoints;
        }

        public void setOverseasEndpoints(List<String> overseasEndpoints) {
            this.overseasEndpoints = overseasEndpoints;
        }

        @Override
        public String toString() {
            return new StringBuilder(256)
                    .append("{\"@class\":\"FallbackEndpoints\"")
                    .append(",\"domesticEndpoints\":").append(JsonUtils.formatStrings(domesticEndpoints))
                    .append(",\"overseasEndpoints\":").append(JsonUtils.formatStrings(overseasEndpoints))
                    .append("}")
                    .toString();
        }
    }

    /**
     * One IM server node as reported by navigation. It holds an address (ip, port), routing
     * figures (weight, region, clusterId, load, latency), a status string and the protocol names
     * it serves. The protocol list drives the outer class's filtering methods.
     */
    public static class IMServerEndpoint {
        private int load;
        private int port;
        private int weight;
        private long latency;
        private List<String> protocols;
        private String clusterId;
        private String ip;
        private String region;
        private String serverId;
        private String status;

        public IMServerEndpoint() {
        }

        /**
         * Copies every field from the message one-to-one, and protocols keeps the message's list
         * by reference. Because status is stored as received, isActive depends on the message
         * carrying "ACTIVE" in some letter case.
         */
        public IMServerEndpoint(Nav.IMServerEndpoint pbEndpoint) {
            this.serverId = pbEndpoint.getServerId();
            this.ip = pbEndpoint.getIp();
            this.port = pbEndpoint.getPort();
            this.weight = pbEndpoint.getWeight();
            this.region = pbEndpoint.getRegion();
            this.status = pbEndpoint.getStatus();
            this.latency = pbEndpoint.getLatency();
            this.clusterId = pbEndpoint.getClusterId();
            this.load = pbEndpoint.getLoad();
            this.protocols = pbEndpoint.getProtocolsList();
        }

        public String getClusterId() {
            return clusterId;
        }

        public String getIp() {
            return ip;
        }

        public long getLatency() {
            return latency;
        }

        public int getLoad() {
            return load;
        }

        public int getPort() {
            return port;
        }

        public List<String> getProtocols() {
            return protocols;
        }

        public String getRegion() {
            return region;
        }

        public String getServerId() {
            return serverId;
        }

        public String getStatus() {
            return status;
        }

        /**
         * 获取 TCP URL
         *
         * @return ip:port
         */
        public String getTcpUrl() {
            return ip + ":" + port;
        }

        public int getWeight() {
            return weight;
        }

        /**
         * 检查节点是否可用
         *
         * @return true 如果节点状态为 ACTIVE
         */
        public boolean isActive() {
            // The comparison ignores case, so "active" or "Active" also count. Calling it on the
            // constant means a null status returns false instead of throwing.
            return "ACTIVE".equalsIgnoreCase(status);
        }

        public void setClusterId(String clusterId) {
            this.clusterId = clusterId;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setLatency(long latency) {
            this.latency = latency;
        }

        public void setLoad(int load) {
            this.load = load;
        }

        public void setPort(int port) {
            this.port = port;
        }

        public void setProtocols(List<String> protocols) {
            this.protocols = protocols;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setServerId(String serverId) {
            this.serverId = serverId;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        @Override
        public String toString() {
            // Fields are written in the proto constructor's assignment order. Strings are placed
            // between quotes as stored, numbers are bare, and protocols goes through
            // JsonUtils.formatStrings.
            return new StringBuilder(512)
                    .append("{\"@class\":\"IMServerEndpoint\"")
                    .append(",\"serverId\":\"").append(serverId).append("\"")
                    .append(",\"ip\":\"").append(ip).append("\"")
                    .append(",\"port\":").append(port)
                    .append(",\"weight\":").append(weight)
                    .append(",\"region\":\"").append(region).append("\"")
                    .append(",\"status\":\"").append(status).append("\"")
                    .append(",\"latency\":").append(latency)
                    .append(",\"clusterId\":\"").append(clusterId).append("\"")
                    .append(",\"load\":").append(load)
                    .append(",\"protocols\":").append(JsonUtils.formatStrings(protocols))
                    .append("}")
                    .toString();
        }
    }

    private String appId;
    /**
     * The NavBucket type comes from NavConfigEntity; this field is only set through setBucket and
     * is printed by toString.
     */
    private NavConfigEntity.NavBucket bucket;
    /**
     * Epoch milliseconds at which this list was stored. isCacheValid subtracts it from
     * System.currentTimeMillis, so a value of 0 or less marks the list as not cached.
     */
    private long cacheTime;
    /**
     * Time-to-live in seconds, since isCacheValid multiplies it by 1000 before comparing it with
     * elapsed milliseconds. A value of 0 or less makes the cache invalid.
     */
    private long cacheTtl;

    private FallbackEndpoints fallbackEndpoints;
    private List<IMServerEndpoint> imServers;
    private NavigationMeta navigationMeta;

    /**
     * Only stored and printed; nothing here compares it with cacheTime.
     */
    private long serverTimestamp;

    public String getAppId() {
        return appId;
    }

    public NavConfigEntity.NavBucket getBucket() {
        return bucket;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public long getCacheTtl() {
        return cacheTtl;
    }

    public FallbackEndpoints getFallbackEndpoints() {
        return fallbackEndpoints;
    }

    /**
     * Returns a new list of the endpoints whose protocol list contains exactly "http", kept in
     * imServers order. List.contains uses equals, so "HTTP" does not match. Null entries and
     * endpoints with a null protocol list are skipped, and a null or empty imServers yields an
     * empty list, never null. An endpoint listing both "http" and "tcp" also appears in
     * getTcpEndpoints and getMixedEndpoints.
     */
    public List<IMServerEndpoint> getHttpEndpoints() {
        if (imServers == null || imServers.isEmpty()) {
            return new ArrayList<>();
        }

        List<IMServerEndpoint> httpEndpoints = new ArrayList<>();
        for (IMServerEndpoint endpoint : imServers) {
            if (endpoint != null && endpoint.getProtocols() != null
                    && endpoint.getProtocols().contains("http")) {
                httpEndpoints.add(endpoint);
            }
        }
        return httpEndpoints;
    }

    public List<IMServerEndpoint> getImServers() {
        return imServers;
    }

    /**
     * Keeps only endpoints listing both "http" and "tcp", which makes it the intersection of
     * getHttpEndpoints and getTcpEndpoints. For example, protocols ["tcp","http","ws"] matches
     * while ["http"] does not. Null or empty input gives a new empty list.
     */
    public List<IMServerEndpoint> getMixedEndpoints() {
        if (imServers == null || imServers.isEmpty()) {
            return new ArrayList<>();
        }

        List<IMServerEndpoint> mixedEndpoints = new ArrayList<>();
        for (IMServerEndpoint endpoint : imServers) {
            if (endpoint != null && endpoint.getProtocols() != null
                    && endpoint.getProtocols().contains("http")
                    && endpoint.getProtocols().contains("tcp")) {
                mixedEndpoints.add(endpoint);
            }
        }
        return mixedEndpoints;
    }

    public NavigationMeta getNavigationMeta() {
        return navigationMeta;
    }

    /**
     * Collects endpoints that fit neither getHttpEndpoints nor getTcpEndpoints: a null protocol
     * list, an empty one, or one with only other names such as ["ws"]. Null entries are still
     * dropped. Together with the http and tcp results, this covers every non-null endpoint at
     * least once.
     */
    public List<IMServerEndpoint> getNoProtocolEndpoints() {
        if (imServers == null || imServers.isEmpty()) {
            return new ArrayList<>();
        }

        List<IMServerEndpoint> noProtocolEndpoints = new ArrayList<>();
        for (IMServerEndpoint endpoint : imServers) {
            // The null test comes before the contains calls, so a null list is counted here
            // instead of causing a NullPointerException.
            if (endpoint != null && (endpoint.getProtocols() == null
                    || (!endpoint.getProtocols().contains("http")
                    && !endpoint.getProtocols().contains("tcp")))) {
                noProtocolEndpoints.add(endpoint);
            }
        }
        return noProtocolEndpoints;
    }

    public long getServerTimestamp() {
        return serverTimestamp;
    }

    /**
     * Mirrors getHttpEndpoints for the exact name "tcp", so endpoints listing only "http" are left
     * out. The returned list is new, so changing it does not alter imServers.
     */
    public List<IMServerEndpoint> getTcpEndpoints() {
        if (imServers == null || imServers.isEmpty()) {
            return new ArrayList<>();
        }

        List<IMServerEndpoint> tcpEndpoints = new ArrayList<>();
        for (IMServerEndpoint endpoint : imServers) {
            if (endpoint != null && endpoint.getProtocols() != null
                    && endpoint.getProtocols().contains("tcp")) {
                tcpEndpoints.add(endpoint);
            }
        }
        return tcpEndpoints;
    }

    /**
     * True only when cacheTime and cacheTtl are both positive and fewer than cacheTtl seconds have
     * passed since cacheTime. For example, with cacheTtl 300 and cacheTime 120,000 ms ago, 120000
     * < 300000 holds, so the cache is valid. At exactly 300,000 ms elapsed, the strict less-than
     * makes it invalid. A cacheTime in the future gives a negative elapsed value, which also
     * counts as valid.
     */
    public boolean isCacheValid() {
        return cacheTime > 0 && cacheTtl > 0
                && (System.currentTimeMillis() - cacheTime) < (cacheTtl * 1000);
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBucket(NavConfigEntity.NavBucket bucket) {
        this.bucket = bucket;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public void setCacheTtl(long cacheTtl) {
        this.cacheTtl = cacheTtl;
    }

    public void setFallbackEndpoints(FallbackEndpoints fallbackEndpoints) {
        this.fallbackEndpoints = fallbackEndpoints;
    }

    public void setImServers(List<IMServerEndpoint> imServers) {
        this.imServers = imServers;
    }

    public void setNavigationMeta(NavigationMeta navigationMeta) {
        this.navigationMeta = navigationMeta;
    }

    public void setServerTimestamp(long serverTimestamp) {
        this.serverTimestamp = serverTimestamp;
    }

    /**
     * Writes appId quoted, then the server list, metadata, fallback endpoints and bucket through
     * JsonUtils, and finally the three long fields as bare numbers. The 1024 capacity is only the
     * builder's initial size.
     */
    @Override
    public String toString() {
        return new StringBuilder(1024)
                .append("{\"@class\":\"IMServerListEntity\"")
                .append(",\"appId\":\"").append(appId).append("\"")
                .append(",\"imServers\":").append(JsonUtils.formatList(imServers))
                .append(",\"navigationMeta\":").append(JsonUtils.formatObject(navigationMeta))
                .append(",\"fallbackEndpoints\":").append(JsonUtils.formatObject(fallbackEndpoints))
                .append(",\"bucket\":").append(JsonUtils.formatObject(bucket))
                .append(",\"cacheTime\":").append(cacheTime)
                .append(",\"cacheTtl\":").append(cacheTtl)
                .append(",\"serverTimestamp\":").append(serverTimestamp)
                .append("}")
                .toString();
    }
}
