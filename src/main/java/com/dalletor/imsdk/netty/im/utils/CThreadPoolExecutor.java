/*
 * Runs submitted jobs on one shared cached pool, which starts threads as needed and reuses idle
 * ones; the class is static-only.
 */
package com.dalletor.imsdk.netty.im.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Background threads for the IM SDK's longer jobs. */
public final class CThreadPoolExecutor {
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    private CThreadPoolExecutor() {
    }

    public static void runInBackground(Runnable runnable) {
        BACKGROUND.execute(runnable);
    }
}
