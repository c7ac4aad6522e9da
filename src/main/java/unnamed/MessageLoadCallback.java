package unnamed;

import com.dalletor.imsdk.netty.model.MsgBean;

import java.util.List;

/** Receives a page of messages from the server, oldest first, and whether more may follow. */
public interface MessageLoadCallback {
    /**
     * hasMore is judged from full pages, so true may still be followed by an empty page.
     */
    void onSuccess(List<MsgBean> messages, boolean hasMore);

    void onFail(int code, String msg);
}
