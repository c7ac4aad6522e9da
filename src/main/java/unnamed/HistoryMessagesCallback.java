package unnamed;

import com.dalletor.imsdk.netty.model.MsgBean;

import java.util.List;

/** A chat's stored messages from a time on, oldest first; the flags tell whether they came from the device and whether there are more. */
public interface HistoryMessagesCallback {
    /**
     * local is true when read from the device; hasMore false ends paging.
     */
    void onLoaded(List<MsgBean> list, boolean local, boolean hasMore);
}
