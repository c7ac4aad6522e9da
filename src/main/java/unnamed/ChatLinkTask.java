/*
 * Saves a chat link through ChatLinkSaveApi and hands the server's saved copy to the callback.
 * With a link given, its tagId marks the request as an edit. Without one, the tagId is null and a
 * new link is added. The name and URL always come from the constructor arguments.
 */
package unnamed;

import com.dalletor.base.http.HttpData;
import com.dalletor.imsdk.http.api.ChatLinkGetListApi;
import com.dalletor.imsdk.http.api.ChatLinkSaveApi;
import com.dalletor.imsdk.http.easyhttp.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;

/** Adds a link to a chat, or edits the given one, and hands back the saved link. */
public class ChatLinkTask implements Runnable {
    private final String chatId;
    private final ChatLinkGetListApi.ChatLinkDTO link;
    private final String name;
    private final String url;
    private final boolean isGroup;
    private final ChatLinkCallback callback;

    /** A null link adds a new one. */
    public ChatLinkTask(String chatId, ChatLinkGetListApi.ChatLinkDTO link, String name, String url,
                        boolean isGroup, ChatLinkCallback callback) {
        this.chatId = chatId;
        this.link = link;
        this.name = name;
        this.url = url;
        this.isGroup = isGroup;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The chat type is 2 for a group and 1 otherwise. The tagId is null for a new link, or the
        // existing link's id for an edit.
        ChatLinkSaveApi api = new ChatLinkSaveApi().setChatId(chatId).setChatType(isGroup ? 2 : 1)
                .setTagId(link == null ? null : link.getTagId()).setTagName(name).setTagUrl(url);
        HttpRequester.request(ApplicationLifecycle.getInstance(), api,
                new OnHttpListener<HttpData<ChatLinkGetListApi.ChatLinkDTO>>() {
                    @Override
                    public void onSucceed(HttpData<ChatLinkGetListApi.ChatLinkDTO> result) {
                        // The callback receives the link as the server returned it, not the one
                        // passed in.
                        callback.onSuccess(result.getData());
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
