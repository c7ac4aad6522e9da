/*
 * Holds a primary URL and a list of backup URLs, with plain getters and setters and a toString for
 * log text. Neither value is checked or copied, so the list given to setUrlList is the same list
 * getUrlList returns.
 */
package com.dradario.network.entity;

import java.util.List;

import unnamed.JsonUtils;

public class RaceTcpResultEntity {

    /**
     * 返回的URL
     */
    private String url;

    /**
     * 备份的URL列表
     */
    private List<String> urlList;

    public String getUrl() {
        return url;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }

    /**
     * Writes the URL quoted and unescaped, and the list through JsonUtils.
     */
    @Override
    public String toString() {
        return new StringBuilder(256).append("{\"@class\":\"RaceTcpResultEntity\"")
                .append(",\"url\":\"").append(url).append("\"")
                .append(",\"urlList\":").append(JsonUtils.formatStrings(urlList))
                .append('}').toString();
    }
}
