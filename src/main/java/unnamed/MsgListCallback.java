package unnamed;

import com.dalletor.imsdk.netty.model.MsgBean;

import java.util.List;

/**
 * A chat screen's receiver of loaded messages, oldest first: a page from the store (isDefault for
 * the newest page on opening), the chat's window after a sync with the server, and the start of a
 * load.
 */
public interface MsgListCallback {
    void onRemoteLoaded(List<MsgBean> messages, int page);

    void onLocalLoaded(List<MsgBean> messages, boolean isDefault);

    /**
     * Marks that a load has begun, before its messages reach either of the other two.
     */
    void onLoading();
}
