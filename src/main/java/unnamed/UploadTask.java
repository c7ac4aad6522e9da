package unnamed;

import android.text.TextUtils;

import com.blankj.utilcode.util.ThreadUtils;
import com.dalletor.base.oss.SimpleUploadListener;
import com.dalletor.base.oss.UploadManager;
import com.dalletor.base.oss.core.UploadResult;
import com.dalletor.imsdk.netty.im.callback.SendMediaMessageCallback;
import com.dalletor.imsdk.netty.model.MsgBean;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.function.Consumer;

/**
 * Uploads the file of a file message (image, voice, video, file) to object storage through
 * UploadManager, then its thumbnail when it has one, and puts their addresses into the message
 * (filePath, thumbPath and the content's path and thumbPath), so the peer can fetch them. The
 * chat's media callback hears the progress. With isUpdateSql the stored message records the
 * outcome (upload status 1, or -1 with send status -1); with immediate it is also queued for
 * sending at once.
 */
public class UploadTask implements Runnable {
    private final String targetId;
    private final String fp;
    private final String filePath;
    private final String fileName;
    private final boolean isUpdateSql;
    private final boolean immediate;
    private final OperationCallback callback;

    public UploadTask(String targetId, String fp, String filePath, String fileName, boolean isUpdateSql,
                      boolean immediate, OperationCallback callback) {
        this.targetId = targetId;
        this.fp = fp;
        this.filePath = filePath;
        this.fileName = fileName;
        this.isUpdateSql = isUpdateSql;
        this.immediate = immediate;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The stored message, found by chat and fp. The addresses are written into this instance.
        MsgBean msg = MessageDbManager.getInstance().queryMessageByFp(targetId, fp);
        File file = new File(filePath);
        // Checked before any upload starts, so an unreadable file fails at once.
        if (!file.isFile() || !file.canRead()) {
            fail(msg, "cannot read " + filePath);
            return;
        }
        // The main file goes first. The thumbnail starts only after the main file succeeds.
        upload(msg, filePath, fileName, url -> {
            String thumb = msg.getLocalFileThumbPath();
            if (TextUtils.isEmpty(thumb)) {
                finish(msg, url, null);
            } else {
                // A thumbnail failure fails the whole task, and the main file's address is not
                // stored.
                upload(msg, thumb, new File(thumb).getName(), thumbUrl -> finish(msg, url, thumbUrl));
            }
        });
    }

    /** Uploads one file; then runs on a worker thread with its address. */
    private void upload(MsgBean msg, String path, String name, Consumer<String> then) {
        // Registered before the upload starts, so no early event is missed. Each event is matched
        // to this upload by its local path.
        UploadManager.getInstance().registerListener(new SimpleUploadListener() {
            @Override
            public void onProgress(String localPath, long total, long current) {
                // Looked up on each event, so a media callback set or removed mid-upload takes
                // effect at once.
                SendMediaMessageCallback media = ImStateManager.getInstance().getMediaCallback(targetId);
                if (localPath.equals(path) && media != null) {
                    media.onProgress(msg, total, current);
                }
            }

            @Override
            public void onSuccess(String localPath, UploadResult result) {
                if (localPath.equals(path)) {
                    // Unregisters on the first success or failure for its path, so each listener
                    // finishes only once.
                    UploadManager.getInstance().unregisterListener(this);
                    // The next step runs on the TaskExecutor pool, not on the thread UploadManager
                    // calls back on.
                    TaskExecutor.getInstance().execute(() -> then.accept(result.getUrl()));
                }
            }

            @Override
            public void onFail(String localPath, Exception e) {
                if (localPath.equals(path)) {
                    UploadManager.getInstance().unregisterListener(this);
                    TaskExecutor.getInstance().execute(() -> fail(msg, String.valueOf(e.getMessage())));
                }
            }
        });
        UploadManager.getInstance().upload(path, msg.getMessageType(), name);
    }

    private void finish(MsgBean msg, String url, String thumbUrl) {
        msg.setFilePath(url);
        msg.setFileName(fileName);
        // Set even when null, which replaces any earlier thumbnail address.
        msg.setThumbPath(thumbUrl);
        JsonObject content = JsonParser.parseString(msg.getContent()).getAsJsonObject();
        // The content JSON gets the same addresses; thumbPath is added only when a thumbnail was
        // uploaded.
        content.addProperty("path", url);
        if (thumbUrl != null) {
            content.addProperty("thumbPath", thumbUrl);
        }
        msg.setContent(content.toString());
        // immediate takes precedence over isUpdateSql. markUploadSuccess then gets the message,
        // and this method saves nothing.
        if (immediate) {
            ImChatSdk.getInstance().markUploadSuccess(msg);
        } else if (isUpdateSql) {
            msg.setUploadFileStatus(1);
            MessageDbManager.getInstance().saveMessage(msg, targetId);
        }
        // The callback runs on the UI thread, as it does on failure.
        ThreadUtils.runOnUiThread(callback::onSuccess);
    }

    private void fail(MsgBean msg, String reason) {
        if (isUpdateSql) {
            ImChatSdk.getInstance().markUploadFailed(msg);
        }
        // The error code is always 0; only the reason text differs.
        ThreadUtils.runOnUiThread(() -> callback.onFail(0, reason));
    }
}
