package com.dalletor.imsdk.cache.file;

import java.io.File;

/** File helpers of the SDK's file cache. */
public final class FileUtil {
    private FileUtil() {
    }

    /** The file a path names. */
    public static File toFile(String path) {
        // The file need not exist. A null path throws NullPointerException.
        return new File(path);
    }
}
