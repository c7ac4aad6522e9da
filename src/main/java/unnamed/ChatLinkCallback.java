package unnamed;

import com.dalletor.imsdk.http.api.ChatLinkGetListApi;

/** The end of a chat-link operation: the link, or the server's code and message. */
public interface ChatLinkCallback {
    /**
     * For a save, this is the link as the server stored it.
     */
    void onSuccess(ChatLinkGetListApi.ChatLinkDTO link);

    void onFail(int code, String msg);
}
