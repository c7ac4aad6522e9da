package unnamed;

import com.dalletor.imsdk.netty.model.MsgBean;

import java.util.List;

/** Receives the messages a query found, oldest first. */
public interface MessageQueryCallback {
    /**
     * The list may be empty, e.g. when offset lies past the end.
     */
    void onSuccess(List<MsgBean> messages);

    void onFail(int code, String msg);
}
