package com.dalletor.base.oss;

import com.dalletor.base.oss.core.UploadResult;

/** An UploadListener that does nothing, for listeners that want only some of its events. */
public class SimpleUploadListener implements UploadListener {
    /**
     * Empty bodies, so a subclass overrides only the events it needs; all calls arrive on the main
     * thread.
     */
    @Override
    public void onProgress(String localPath, long total, long current) {
    }

    @Override
    public void onSuccess(String localPath, UploadResult result) {
    }

    @Override
    public void onFail(String localPath, Exception e) {
    }
}
