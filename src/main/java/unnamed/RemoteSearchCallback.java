package unnamed;

import com.dalletor.imsdk.netty.model.MsgBean;

import java.util.List;

/** Receives the messages a search on the server found, oldest first. */
public interface RemoteSearchCallback {
    /**
     * Empty when nothing matched, or when only the user's own messages matched and includeMine was
     * off.
     */
    void onSuccess(List<MsgBean> messages);

    void onFail(int code, String msg);
}
