/*
 * Requests one chat's links filtered by tagId, tied to the application-wide lifecycle, and returns
 * the first entry of the answer. Failures are turned into a code and a message by HttpFailure.
 */
package unnamed;

import com.dalletor.base.http.HttpData;
import com.dalletor.imsdk.http.api.ChatLinkGetListApi;
import com.dalletor.imsdk.http.easyhttp.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;

import java.util.List;

/** Fetches one link of a chat by its tagId. */
public class ChatLinkQueryTask implements Runnable {
    private final String chatId;
    private final String tagId;
    private final boolean isGroup;
    private final ChatLinkCallback callback;

    public ChatLinkQueryTask(String chatId, String tagId, boolean isGroup, ChatLinkCallback callback) {
        this.chatId = chatId;
        this.tagId = tagId;
        this.isGroup = isGroup;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Chat type is 2 for a group and 1 otherwise.
        ChatLinkGetListApi api = new ChatLinkGetListApi().setChatId(chatId).setChatType(isGroup ? 2 : 1).setTagId(tagId);
        HttpRequester.request(ApplicationLifecycle.getInstance(), api,
                new OnHttpListener<HttpData<List<ChatLinkGetListApi.ChatLinkDTO>>>() {
                    @Override
                    public void onSucceed(HttpData<List<ChatLinkGetListApi.ChatLinkDTO>> result) {
                        // Only the first entry of the filtered list is handed on.
                        callback.onSuccess(result.getData().get(0));
                    }

                    @Override
                    public void onFail(Exception e) {
                        // HttpFailure maps the exception to the code and text the callback
                        // expects.
                        callback.onFail(HttpFailure.code(e), HttpFailure.message(e));
                    }
                });
    }
}
