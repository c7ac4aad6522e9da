/*
 * Describes a navigation configuration: four lists of NavBucket entries, each pairing a URL with a
 * bucket type, plus an int type and a DNS status string. All fields are plain mutable state filled
 * through setters. toString renders them as JSON-like text through JsonUtils.
 */
package com.dradario.network.entity;

import java.util.List;

import unnamed.JsonUtils;

public class NavConfigEntity {

    /**
     * Pairs a URL with its bucket type. The constructor takes url first and then bucketType, the
     * reverse of the field declaration order, so argument order matters since both are strings.
     */
    public static class NavBucket {
        private String bucketType;
        private String url;

        /**
         * Create instance.
         *
         * @param url        url
         * @param bucketType bucket type
         */
        public NavBucket(String url, String bucketType) {
            this.url = url;
            this.bucketType = bucketType;
        }

        public String getBucketType() {
            return bucketType;
        }

        public String getUrl() {
            return url;
        }

        public void setBucketType(String bucketType) {
            this.bucketType = bucketType;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return new StringBuilder(128)
                    .append("{\"@class\":\"NavBucket\"")
                    .append(",\"url\":\"").append(url).append("\"")
                    .append(",\"bucketType\":\"").append(bucketType).append("\"")
                    .append("}")
                    .toString();
        }
    }

    /**
     * The four lists start null and stay null until their setters run, so readers must check for
     * null before iterating.
     */
    private List<NavBucket> awsList;
    private List<NavBucket> backList;
    private List<NavBucket> innerList;
    private List<NavBucket> mainList;
    /**
     * These defaults apply until a setter runs: type starts as 0x111 and dnsStatus as the string
     * "0".
     */
    private int type = 0x111;
    private String dnsStatus = "0";

    public List<NavBucket> getAwsList() {
        return awsList;
    }

    public List<NavBucket> getBackList() {
        return backList;
    }

    public String getDnsStatus() {
        return dnsStatus;
    }

    public List<NavBucket> getInnerList() {
        return innerList;
    }

    public List<NavBucket> getMainList() {
        return mainList;
    }

    public int getType() {
        return type;
    }

    public void setAwsList(List<NavBucket> awsList) {
        this.awsList = awsList;
    }

    public void setBackList(List<NavBucket> backList) {
        this.backList = backList;
    }

    public void setDnsStatus(String dnsStatus) {
        this.dnsStatus = dnsStatus;
    }

    public void setInnerList(List<NavBucket> innerList) {
        this.innerList = innerList;
    }

    public void setMainList(List<NavBucket> mainList) {
        this.mainList = mainList;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Lists are printed in the order awsList, backList, mainList, innerList, each through
        // JsonUtils.formatList. dnsStatus is quoted, while type is written as a bare decimal
        // number.
        return new StringBuilder(1024)
                .append("{\"@class\":\"NavConfigEntity\"")
                .append(",\"type\":").append(type)
                .append(",\"dnsStatus\":\"").append(dnsStatus).append("\"")
                .append(",\"awsList\":").append(JsonUtils.formatList(awsList))
                .append(",\"backList\":").append(JsonUtils.formatList(backList))
                .append(",\"mainList\":").append(JsonUtils.formatList(mainList))
                .append(",\"innerList\":").append(JsonUtils.formatList(innerList))
                .append("}")
                .toString();
    }
}
