package com.dalletor.base.oss.core;

/** A finished upload: the address the object storage serves the file from. */
public class UploadResult {
    /**
     * Set once in the constructor and never changed.
     */
    private final String url;

    public UploadResult(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
