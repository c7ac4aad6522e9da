package unnamed;

import com.dalletor.imsdk.db.greendao.ConversationEntity;
import com.dalletor.imsdk.netty.model.MsgBean;
import com.dalletor.imsdk.proto.message.ChatType;
import com.dalletor.imsdk.proto.message.IMChatMessage;
import com.dalletor.imsdk.proto.message.IMMessage;
import com.dalletor.imsdk.proto.message.IMServerMessage;
import com.dalletor.imsdk.proto.message.MsgHaveReadMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Routes what the IM connection receives. A chat message is stored, brought into its
 * conversation and handed to the message listeners; a read report of the user's own (from
 * another device) and a peer's read receipt reach the read-receipt listener; user-group events go
 * to the server message handlers.
 */
public class MessageDispatcher {
    private static final MessageDispatcher INSTANCE = new MessageDispatcher();
    /**
     * Copy-on-write lets a handler be added while dispatching iterates the list.
     */
    private final List<ServerMessageHandler> serverMessageHandlers = new CopyOnWriteArrayList<>();

    private MessageDispatcher() {
        serverMessageHandlers.add(new UserGroupsEventHandler());
    }

    public static MessageDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(IMMessage message) {
        if (message.getDataType() == IMMessage.DataType.IMChatMessage) {
            IMChatMessage chat = message.getChatMessage();
            // Read reports arrive as chat messages. They are neither stored nor delivered, only
            // reported with their recipient and server id.
            if (chat.getMType() == IMChatMessage.MessageType.HaveReadMessage) {
                ReadReceiptListener listener = SdkRegistry.getInstance().getReadReceiptListener();
                if (listener != null) {
                    post(() -> listener.onOtherRead(chat.getTo(), chat.getSMsgId()));
                }
                return;
            }
            // received decides the chat from from and to. Every store call below uses
            // msg.getTargetId(), not chat.getTo().
            MsgBean msg = received(chat.getMsgId(), chat.getSMsgId(), chat.getCType() == ChatType.GroupChat,
                    chat.getMTypeValue(), chat.getFrom(), chat.getTo(), chat.getSendTime());
            msg.setDisplayType(chat.getDisplayType());
            msg.setFromNickName(chat.getFromNickName());
            msg.setFromRealName(chat.getFromNickName());
            // An empty quote id, the proto default, means no quote, so the quote id stays unset.
            if (!chat.getQuoteId().isEmpty()) {
                msg.setQuoteID(chat.getQuoteId());
            }
            // The content is set before the checks below, because a recall's named id is read from
            // it through getBackMsgContent.
            msg.setContent(chat.getContent().toByteArray());
            // a deletion (type 9, under the deleted message's server id) or a recall (type 8, naming it)
            // takes the message it names out of the store; a recall stays as its notice
            if (msg.getMessageType() == 8 || msg.getMessageType() == 9) {
                MsgBean named = MessageDbManager.getInstance().queryMessageByMsgId(msg.getTargetId(),
                        msg.getMessageType() == 8 ? msg.getBackMsgContent().getsMsgId() : msg.getsMsgId());
                // A named message that is not stored removes nothing, and the deletion or recall
                // is still handled.
                if (named != null) {
                    MessageDbManager.getInstance().deleteMessage(msg.getTargetId(), named.getFp());
                }
            }
            // A deletion is delivered but neither stored nor shown in the conversation.
            if (msg.getMessageType() == 9) {
                deliver(msg, chat.getTo());
                return;
            }
            MessageDbManager.getInstance().saveMessage(msg, msg.getTargetId());
            ConversationEntity conversation = ConversationDbManager.getInstance().findConversation(msg.getTargetId());
            // The first message of a chat creates its conversation, typed by the message mode: 1
            // for a group, 0 for a single chat.
            if (conversation == null) {
                conversation = new ConversationEntity();
                conversation.setPeerUid(msg.getTargetId());
                conversation.setDialogType(msg.getMessage_mode());
            }
            conversation.setLastMessage(msg);
            conversation.setLastMsgId(msg.getsMsgId());
            conversation.setDialogTime(msg.getLocalSendTime());
            // Only others' messages raise the unread count. The user's own, sent from another
            // device, leave it unchanged.
            if (!msg.isMeSend()) {
                conversation.setUnReadCount(conversation.getUnReadCount() + 1);
            }
            ConversationEvents.notifyUpdated(conversation);
            deliver(msg, chat.getTo());
        } else if (message.getDataType() == IMMessage.DataType.IMServerMessage) {
            IMServerMessage server = message.getServerMessage();
            if (server.getSMsgType() == IMServerMessage.ServerMsgType.MsgHaveReadMessage) {
                readReceipt(server.getMsgHaveReadMessage());
            } else if (server.getSMsgType() == IMServerMessage.ServerMsgType.UserGroupsEventMessage) {
                for (ServerMessageHandler handler : serverMessageHandlers) {
                    handler.handleUserGroupsEvent(server, false);
                }
            }
        }
    }

    /**
     * A peer read a message this user sent: in a single chat the chat is the reader, in a group
     * the group, where each reader adds one to the read count.
     */
    private void readReceipt(MsgHaveReadMessage read) {
        String targetId = read.getCType() == ChatType.GroupChat ? read.getTo() : read.getFrom();
        // The receipt names the client id, so the lookup is by fp. A receipt for a message not
        // stored is dropped.
        MsgBean msg = MessageDbManager.getInstance().getMessage(targetId, read.getCMsgId());
        if (msg == null) {
            return;
        }
        msg.setSendStatus(4);
        // In a single chat the count is set to 1, so repeated receipts do not add up. In a group
        // each receipt adds one, e.g. a third reader makes 3.
        msg.setSendReadCount(read.getCType() == ChatType.GroupChat ? msg.getSendReadCount() + 1 : 1);
        // The total is kept at least the read count, e.g. total 0 with 1 reader becomes 1.
        msg.setSendTotalCount(Math.max(msg.getSendTotalCount(), msg.getSendReadCount()));
        // Saving also drops the chat's cached last message.
        MessageDbManager.getInstance().saveMessage(msg, targetId);
        ReadReceiptListener listener = SdkRegistry.getInstance().getReadReceiptListener();
        if (listener != null) {
            post(() -> listener.onReadStatusChanged(msg.getFp(), targetId, 4, msg.getSendReadCount(),
                    msg.getSendTotalCount()));
        }
    }

    /** Hands a message to the registered message listeners on the main thread. */
    public void deliver(MsgBean msg, String to) {
        // The SDK's listeners are told before the registered app listener, all in one main-thread
        // task.
        post(() -> {
            for (MessageListener listener : ImStateManager.getInstance().getMessageListeners()) {
                listener.onReceive(msg, to);
            }
            MessageListener listener = SdkRegistry.getInstance().getMessageListener();
            if (listener != null) {
                listener.onReceive(msg, to);
            }
        });
    }

    private static void post(Runnable runnable) {
        ImChatSdk.getInstance().getMainHandler().post(runnable);
    }

    /**
     * A message that came from the server, as the SDK keeps it. Its chat is the group, or in a
     * single chat the other user; in a group, fromUid is the group and fromRealUid the sender.
     */
    public static MsgBean received(String fp, String sMsgId, boolean group, int messageType, String from, String to,
                                   long sendTime) {
        // The user's own messages from another device come back with from equal to the user id.
        boolean meSend = from.equals(ImChatSdk.getConfig().getUserId());
        MsgBean msg = new MsgBean(0);
        msg.setFp(fp);
        msg.setsMsgId(sMsgId);
        msg.setMessage_mode(group ? 1 : 0);
        msg.setMessageType(messageType);
        // A message of the user's own in a single chat belongs to the receiver's chat, e.g. one
        // sent to B is stored under B.
        msg.setTargetId(group || meSend ? to : from);
        msg.setFromUid(group ? to : from);
        msg.setFromRealUid(from);
        msg.setMeSend(meSend);
        // Own messages arrive with status 2 and others' with 3; readReceipt later raises own
        // messages to 4.
        msg.setSendStatus(meSend ? 2 : 3);
        msg.setLocalSendTime(sendTime);
        return msg;
    }
}
