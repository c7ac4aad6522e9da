/*
 * Describes one candidate in a network race: a URL, its node type, a sort value and a trace id
 * generated at construction, all rendered as JSON-like text by toString.
 */
package com.dradario.network.entity;

import unnamed.NetUtils;

public class NetRaceEntity {

    /**
     * Annotation type grouping the expected nodeType strings; its constants are implicitly public
     * static final. It has no meta-annotations or checks, so it marks intent and does not stop
     * other strings from being passed.
     */
    public @interface NodeType {

        String UNSPECIFIED = "unspecified";
        String DNS = "dns";
        String IP = "ip";

    }

    private String url;
    private String traceId;
    private @NodeType
    String nodeType;
    private int sort;

    public NetRaceEntity(
            String url,
            @NodeType String nodeType
    ) {
        this.url = url;
        this.nodeType = nodeType;
        // traceId is the NetUtils UUID text followed directly by the current epoch milliseconds,
        // giving each entity its own id at creation. setTraceId can replace it later.
        this.traceId = NetUtils.generateUuidNoDashes() + System.currentTimeMillis();
    }

    /**
     * Same as the two-argument constructor but also sets sort, which otherwise stays 0.
     */
    public NetRaceEntity(
            String url,
            @NodeType String nodeType,
            int sort
    ) {
        this.url = url;
        this.nodeType = nodeType;
        this.sort = sort;
        this.traceId = NetUtils.generateUuidNoDashes() + System.currentTimeMillis();
    }

    public String getNodeType() {
        return nodeType;
    }

    public int getSort() {
        return sort;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getUrl() {
        return url;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return new StringBuilder(256)
                .append("{\"@class\":\"NetRaceEntity\"")
                .append(",\"url\":\"").append(url).append("\"")
                .append(",\"traceId\":\"").append(traceId).append("\"")
                .append(",\"nodeType\":\"").append(nodeType).append("\"")
                .append(",\"sort\":").append(sort)
                .append("}")
                .toString();
    }
}
