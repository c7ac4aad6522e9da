package unnamed;

import com.dalletor.imsdk.netty.im.ImClientBootstrap;
import com.dalletor.imsdk.netty.model.MsgBean;
import com.dalletor.imsdk.proto.message.ChatType;
import com.dalletor.imsdk.proto.message.IMChatMessage;
import com.dalletor.imsdk.proto.message.IMMessage;
import com.google.protobuf.ByteString;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends saved messages over the IM connection one after another, in the order they were queued.
 * The server's ACK then marks each one sent.
 */
public class SendQueue {
    private static final SendQueue INSTANCE = new SendQueue();
    /**
     * One thread, so messages go out one at a time, in the order enqueue was called.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor();

    public static SendQueue getInstance() {
        return INSTANCE;
    }

    /** A message waiting for its translation is held back; TranslateTaskManager sends it once translated. */
    public void enqueue(MsgBean msg) {
        // The message is returned from here without being queued, and nothing in this class queues
        // it later.
        if (TranslateTaskManager.getInstance().isPending(msg.getFp())) {
            return;
        }
        // Built on the caller's thread, so later changes to msg do not reach the message already
        // queued.
        IMMessage message = toMessage(msg);
        sender.execute(() -> ImClientBootstrap.getInstance().sendMessage(message));
    }

    /** The chat message as it travels: the fp as its id, the user's name, the chat as to, for a single chat the peer as to_uid, and the quoted message's server id. */
    static IMMessage toMessage(MsgBean msg) {
        // Mode 1 is a group chat. Any other value is sent as a single chat, with to_uid set to the
        // target.
        boolean group = msg.getMessage_mode() == 1;
        // Protobuf string setters reject null, so a missing nickname or quote id goes out as "".
        IMChatMessage chat = IMChatMessage.newBuilder()
                .setMsgId(msg.getFp())
                .setCType(group ? ChatType.GroupChat : ChatType.SingleChat)
                .setMTypeValue(msg.getMessageType())
                .setFrom(ImChatSdk.getConfig().getUserId())
                .setFromNickName(ImChatSdk.getConfig().getNickname() == null ? "" : ImChatSdk.getConfig().getNickname())
                .setTo(msg.getTargetId())
                .setToUid(group ? "" : msg.getTargetId())
                .setSendTime(msg.getLocalSendTime())
                .setContent(ByteString.copyFrom(msg.getContentByte()))
                .setQuoteId(msg.getQuoteID() == null ? "" : msg.getQuoteID())
                .build();
        return IMMessage.newBuilder().setDataType(IMMessage.DataType.IMChatMessage).setChatMessage(chat).build();
    }
}
