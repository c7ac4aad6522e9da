package unnamed;

import com.dalletor.imsdk.http.api.MessageSearchApi;
import com.dalletor.imsdk.netty.model.MsgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the server's messages for the keyword: in the chat targetId only or in all chats,
 * storing what it finds when save is set, and leaving out the user's own messages unless
 * includeMine is set.
 */
public class RemoteSearchTask implements Runnable {
    private final String targetId;
    private final String keyword;
    private final boolean inChat;
    private final boolean save;
    private final boolean includeMine;
    private final RemoteSearchCallback callback;

    public RemoteSearchTask(String targetId, String keyword, boolean inChat, boolean save, boolean includeMine,
                            RemoteSearchCallback callback) {
        this.targetId = targetId;
        this.keyword = keyword;
        this.inChat = inChat;
        this.save = save;
        this.includeMine = includeMine;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Without inChat the chat id is null, which searches every chat, and targetId is ignored.
        MessageSearchApi api = new MessageSearchApi().setKeyword(keyword).setChatId(inChat ? targetId : null);
        RemoteMessages.request(api, save, new RemoteMessages.Result() {
            @Override
            public void onMessages(List<MsgBean> messages) {
                List<MsgBean> found = new ArrayList<>();
                for (MsgBean msg : messages) {
                    // Filtering comes after the save, so with save set the user's own messages are
                    // stored even when left out here.
                    if (includeMine || !msg.isMeSend()) {
                        found.add(msg);
                    }
                }
                callback.onSuccess(found);
            }

            @Override
            public void onFail(int code, String msg) {
                // The server's code and message are passed on unchanged.
                callback.onFail(code, msg);
            }
        });
    }
}
