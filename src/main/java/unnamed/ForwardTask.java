package unnamed;

import com.blankj.utilcode.util.ThreadUtils;
import com.dalletor.imsdk.netty.model.MergeForwardMessage;
import com.dalletor.imsdk.netty.model.MsgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards messages to some chats: each message as a new message of the same type and content, or,
 * merged, all of them as one merged-forward message (type 18) under a title. The new messages go
 * through the SDK's send path (saved, then queued on the IM connection).
 */
public class ForwardTask implements Runnable {
    /** A chat to forward to. */
    public static class Target {
        private final String targetId;
        private final boolean isGroup;

        public Target(String targetId, boolean isGroup) {
            this.targetId = targetId;
            this.isGroup = isGroup;
        }

        public String getTargetId() {
            return targetId;
        }

        public boolean isGroup() {
            return isGroup;
        }
    }

    private final ArrayList<MsgBean> msgs;
    private final ArrayList<Target> targets;
    private final boolean isMerge;
    private final String title;
    private final ForwardCallback callback;

    /** The title names a merged forward; it is not used otherwise. */
    public ForwardTask(ArrayList<MsgBean> msgs, ArrayList<Target> targets, boolean isMerge, String title,
                       ForwardCallback callback) {
        this.msgs = msgs;
        this.targets = targets;
        this.isMerge = isMerge;
        this.title = title;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Every new message for all targets, in the order made; the callback gets this same list
        // once all were handed to the send path.
        List<MsgBean> sent = new ArrayList<>();
        for (Target target : targets) {
            // Merged gives one message per target carrying all msgs; otherwise one copy per
            // message per target, e.g. 3 messages to 2 chats make 6.
            if (isMerge) {
                MsgBean merged = newMessage(target, 18);
                merged.setContent(new MergeForwardMessage(title, msgs).toByteArray());
                sent.add(merged);
            } else {
                for (MsgBean msg : msgs) {
                    MsgBean copy = newMessage(target, msg.getMessageType());
                    copy.setContent(msg.getContent());
                    // the file is on the server already, so the copy is sent without an upload
                    copy.setFilePath(msg.getFilePath());
                    copy.setThumbPath(msg.getThumbPath());
                    copy.setFileName(msg.getFileName());
                    copy.setLocalFilePath(msg.getLocalFilePath());
                    copy.setLocalFileThumbPath(msg.getLocalFileThumbPath());
                    copy.setUploadFileStatus(1);
                    sent.add(copy);
                }
            }
        }
        // Sent only after all were built, so an exception while building sends nothing.
        for (MsgBean msg : sent) {
            ImChatSdk.getInstance().sendMessage(msg, true);
        }
        // Runs on the main thread after the messages were handed to the send path, not after the
        // server received them.
        ThreadUtils.runOnUiThread(() -> callback.onSuccess(sent));
    }

    /**
     * A new outgoing message from the signed-in user with a fresh fp id; mode 1 is a group chat, 0
     * a one-to-one chat.
     */
    private static MsgBean newMessage(Target target, int messageType) {
        MsgBean msg = new MsgBean(0);
        msg.setFp(MsgBean.getFpMsgId());
        msg.setTargetId(target.getTargetId());
        msg.setMessage_mode(target.isGroup() ? 1 : 0);
        msg.setMessageType(messageType);
        msg.setMeSend(true);
        msg.setSendStatus(1);
        msg.setIsRead(1);
        msg.setLocalSendTime(Clock.now());
        return msg;
    }
}
