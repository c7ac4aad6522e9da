package unnamed;

import com.dalletor.imsdk.http.api.MessageQueryApi;
import com.dalletor.imsdk.netty.model.MsgBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Finds a chat's messages by server id (the filter ids, and the anchor id when set), in send-time
 * order, skipping offset of them and keeping count (all when count is 0). Query type 2 takes the
 * stored messages from the database and asks the server only for the others; any other type asks
 * the server for all of them. What the server gives is stored.
 */
public class MessageQueryTask implements Runnable {
    private final String targetId;
    private final int offset;
    private final MessageQueryCallback callback;
    private int count;
    private Set<String> filterIds = Collections.emptySet();
    private int queryType;
    private String anchorId;

    public MessageQueryTask(String targetId, int offset, MessageQueryCallback callback) {
        this.targetId = targetId;
        this.offset = offset;
        this.callback = callback;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFilterIds(Set<String> filterIds) {
        this.filterIds = filterIds;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    @Override
    public void run() {
        List<String> ids = new ArrayList<>(filterIds);
        if (anchorId != null && !ids.contains(anchorId)) {
            ids.add(anchorId);
        }
        List<MsgBean> found = new ArrayList<>();
        List<String> remote = new ArrayList<>();
        for (String id : ids) {
            MsgBean stored = queryType == 2 ? MessageDbManager.getInstance().queryMessageByMsgId(targetId, id) : null;
            if (stored != null) {
                found.add(stored);
            } else {
                remote.add(id);
            }
        }
        if (remote.isEmpty()) {
            ImChatSdk.getInstance().getMainHandler().post(() -> deliver(found));
            return;
        }
        RemoteMessages.request(new MessageQueryApi().setChatId(targetId).setSmsgIds(remote), true, new RemoteMessages.Result() {
            @Override
            public void onMessages(List<MsgBean> messages) {
                found.addAll(messages);
                deliver(found);
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onFail(code, msg);
            }
        });
    }

    private void deliver(List<MsgBean> found) {
        Collections.sort(found, ImChatSdk::compareBySendTime);
        int from = Math.min(offset, found.size());
        int to = count > 0 ? Math.min(found.size(), from + count) : found.size();
        callback.onSuccess(new ArrayList<>(found.subList(from, to)));
    }
}
