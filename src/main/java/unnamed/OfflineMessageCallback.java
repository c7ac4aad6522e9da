package unnamed;

import com.dalletor.imsdk.netty.model.MsgBean;

import java.util.List;

/** Receives the messages that arrived while the user was away, oldest first. */
public interface OfflineMessageCallback {
    /**
     * Gets every page's messages together, once the last page has come.
     */
    void onSuccess(List<MsgBean> messages);

    void onFail(int code, String msg);
}
