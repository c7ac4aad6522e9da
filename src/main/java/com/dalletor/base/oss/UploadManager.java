/*
 * Runs each upload on a pooled thread. It builds the target address from the boot config, PUTs the
 * file with OkHttp through FileBody, and posts progress, success or failure through a main-thread
 * Handler. upload returns nothing, so results reach callers only through registered listeners. A
 * listener must be registered before its callbacks are posted to hear them.
 */
package com.dalletor.base.oss;

import android.os.Handler;
import android.os.Looper;

import com.dalletor.base.oss.core.UploadResult;
import com.dradario.network.entity.RaceHttpResultEntity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.FileInputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import unnamed.AppPreferences;

/**
 * Uploads files to the enterprise's object storage, as the server config names it (end point and
 * bucket), with a PUT of each file under a new key (type/id/name); the file is then served from
 * that address. Every registered listener hears of every upload, on the main thread.
 */
public class UploadManager {
    /**
     * Eagerly created singleton, so the listeners, the pool and the client below are shared by
     * every caller.
     */
    private static final UploadManager INSTANCE = new UploadManager();
    /**
     * Copy-on-write, so each posted loop walks a snapshot. Registering or unregistering inside a
     * callback does not disturb it.
     */
    private final List<UploadListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * A cached pool starts or reuses a thread per task, so uploads run side by side instead of
     * queueing.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * All listener calls are posted through this handler, so they run on the main looper's thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient();

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    public void registerListener(UploadListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(UploadListener listener) {
        listeners.remove(listener);
    }

    /** Uploads the file at localPath under fileName; type sorts the objects (1 image). */
    public void upload(String localPath, int type, String fileName) {
        // Everything, including reading the config, happens off the caller's thread, and upload
        // returns at once.
        executor.execute(() -> {
            try {
                // Any exception from here on is caught below and reported as onFail, for example a
                // null boot info.
                RaceHttpResultEntity config = AppPreferences.getInstance().getBootInfo().getConfigInfo();
                // For example, end point E, bucket B, type 1 and "my photo.jpg" give E/B/1/<32 hex
                // chars>/my%20photo.jpg. URLEncoder writes a space as "+", which is why it is
                // replaced with %20 for a path.
                String url = config.getOss_config_end_point() + "/" + config.getOss_config_bucket_name() + "/" + type + "/"
                        + UUID.randomUUID().toString().replace("-", "") + "/"
                        + URLEncoder.encode(fileName, StandardCharsets.UTF_8.name()).replace("+", "%20");
                File file = new File(localPath);
                // The file is not checked first. A missing file fails when FileBody opens it, and
                // that ends in onFail.
                Request request = new Request.Builder().url(url).put(new FileBody(localPath, file)).build();
                // try-with-resources closes the response so its connection is released. Any
                // non-2xx code becomes an IOException and so reaches onFail.
                try (Response response = client.newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("upload refused: HTTP " + response.code());
                    }
                }
                // The reported url is exactly the address the file was PUT to.
                UploadResult result = new UploadResult(url);
                main.post(() -> {
                    for (UploadListener listener : listeners) {
                        listener.onSuccess(localPath, result);
                    }
                });
            } catch (Exception e) {
                main.post(() -> {
                    for (UploadListener listener : listeners) {
                        listener.onFail(localPath, e);
                    }
                });
            }
        });
    }

    /** The file's bytes, telling the listeners how many have gone. */
    private class FileBody extends RequestBody {
        private final String localPath;
        private final File file;

        FileBody(String localPath, File file) {
            this.localPath = localPath;
            this.file = file;
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse("application/octet-stream");
        }

        @Override
        public long contentLength() {
            // Gives OkHttp the file's size at the moment it asks.
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = file.length();
            long sent = 0;
            // One progress post per chunk of up to 64 KB, so a 1 MB file yields at least 16
            // onProgress calls.
            byte[] buffer = new byte[64 * 1024];
            try (InputStream in = new FileInputStream(file)) {
                // The "> 0" test ends the loop on -1 at end of file.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    sink.write(buffer, 0, n);
                    sent += n;
                    // Copied into an effectively final local so each posted lambda reports its own
                    // chunk's count, not a later value of sent.
                    long current = sent;
                    main.post(() -> {
                        for (UploadListener listener : listeners) {
                            listener.onProgress(localPath, total, current);
                        }
                    });
                }
            }
        }
    }
}
