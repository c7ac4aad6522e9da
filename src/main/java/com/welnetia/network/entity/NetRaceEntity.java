/*
 * Holds a url together with a node type string from the NodeType constants, an optional sort
 * value, and a trace id made at construction from the TraceIds prefix followed by the current time
 * in milliseconds. Every field can be changed through its setter, and toString prints all four.
 */
package com.welnetia.network.entity;

import unnamed.TraceIds;

public class NetRaceEntity {

    /**
     * Declares no retention policy, so it defaults to class retention and cannot be read through
     * reflection at runtime; the constants here list the node type values.
     */
    public @interface NodeType {
        String DNS = "dns";
        String IP = "ip";
        String UNSPECIFIED = "unspecified";
    }

    private String url;
    private String traceId;

    @NodeType
    private String nodeType;

    /**
     * 排序
     */
    private int sort;

    /**
     * Leaves sort at its default of 0.
     */
    public NetRaceEntity(String url, @NodeType String nodeType) {
        this.url = url;
        this.nodeType = nodeType;
        // Two entities built in the same millisecond with the same prefix get the same trace id.
        traceId = TraceIds.prefix() + System.currentTimeMillis();
    }

    public NetRaceEntity(String url, @NodeType String nodeType, int sort) {
        this.url = url;
        this.nodeType = nodeType;
        this.sort = sort;
        traceId = TraceIds.prefix() + System.currentTimeMillis();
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
        return "NetRaceEntity{" +
                "url='" + url + '\'' +
                ", traceId='" + traceId + '\'' +
                ", nodeType='" + nodeType + '\'' +
                ", sort=" + sort +
                '}';
    }
}
