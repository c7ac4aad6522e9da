package unnamed;

import com.dalletor.imsdk.netty.model.MsgBean;

import java.util.List;

/**
 * Fetches and stores one page of a chat's history from the server, before the anchor message
 * (older) or after it; without an anchor, the newest or the first page. On the chat's first sync
 * its conversation is fetched too when it is not stored with the given dialog type.
 */
public class HistorySyncThread extends Thread {
    private final String chatId;
    private final boolean older;
    private final boolean isFirst;
    private final MsgBean anchor;
    private final int pageSize;
    private final int dialogType;

    public HistorySyncThread(String chatId, boolean older, boolean isFirst, MsgBean anchor, int pageSize, int dialogType) {
        this.chatId = chatId;
        this.older = older;
        this.isFirst = isFirst;
        this.anchor = anchor;
        this.pageSize = pageSize;
        this.dialogType = dialogType;
    }

    @Override
    public void run() {
        long time = anchor != null ? anchor.getLocalSendTime() : older ? Long.MAX_VALUE : 0;
        RemoteMessages.request(RemoteMessages.page(chatId, time, older, pageSize > 0 ? pageSize : RemoteMessages.PAGE_SIZE), true,
                new RemoteMessages.Result() {
                    @Override
                    public void onMessages(List<MsgBean> messages) {
                        ImLog.info("历史消息同步：" + chatId + "，" + messages.size() + " 条");
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        ImLog.error("历史消息同步失败：" + chatId + "，" + code + " " + msg);
                    }
                });
        if (isFirst && ConversationDbManager.getInstance().loadConversation(chatId, dialogType) == null) {
            new ConversationLoadTask(chatId, false, () -> { }).run();
        }
    }
}
