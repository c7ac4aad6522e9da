package unnamed;

import com.dalletor.imsdk.http.api.ChatLinkGetListApi;

import java.util.List;

/** Receives a chat's links, and whether it has any. */
public interface ChatLinkListCallback {
    void onSuccess(List<ChatLinkGetListApi.ChatLinkDTO> links, boolean isHaveLink);

    /**
     * code and msg as the failed request reports them.
     */
    void onFail(int code, String msg);
}
