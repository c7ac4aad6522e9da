package com.dalletor.base.oss;

import com.dalletor.base.oss.core.UploadResult;

/** Told of the uploads to object storage, each named by its local file, on the main thread. */
public interface UploadListener {
    /**
     * total is the file's length in bytes; current is what has been written so far, growing up to
     * total.
     */
    void onProgress(String localPath, long total, long current);

    void onSuccess(String localPath, UploadResult result);

    void onFail(String localPath, Exception e);
}
