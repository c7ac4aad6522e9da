package unnamed;

import com.blankj.utilcode.util.ThreadUtils;
import com.dalletor.imsdk.netty.model.MsgBean;

import java.io.File;

/**
 * Takes the file of a file message (image, voice, video, file) for sending. The file must be a
 * readable file; the message is sent with the file where it lies, as no object storage is wired
 * in. With isUpdateSql the stored message records the outcome (upload status 1, or -1 with send
 * status -1); with immediate it is also queued for sending at once.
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
        MsgBean msg = MessageDbManager.getInstance().queryMessageByFp(targetId, fp);
        File file = new File(filePath);
        if (!file.isFile() || !file.canRead()) {
            if (isUpdateSql) {
                ImChatSdk.getInstance().markUploadFailed(msg);
            }
            ThreadUtils.runOnUiThread(() -> callback.onFail(0, "cannot read " + filePath));
            return;
        }
        msg.setFilePath(filePath);
        msg.setFileName(fileName);
        if (immediate) {
            ImChatSdk.getInstance().markUploadSuccess(msg);
        } else if (isUpdateSql) {
            msg.setUploadFileStatus(1);
            MessageDbManager.getInstance().saveMessage(msg, targetId);
        }
        ThreadUtils.runOnUiThread(callback::onSuccess);
    }
}
