/*
 * Reads one peer's dialog from the server, overwrites the stored row with it and hands the new
 * entity to the callback. Unlike ConversationSetTask, it sends no change and does not post the
 * list to the list callback.
 */
package unnamed;

import com.dalletor.base.http.HttpData;
import com.dalletor.imsdk.db.greendao.ConversationEntity;
import com.dalletor.imsdk.http.api.DialogInfoApi;
import com.dalletor.imsdk.http.api.DialogListApi;
import com.dalletor.imsdk.http.easyhttp.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;

/** Fetches the conversation from the server and stores it as the server keeps it. */
public class ConversationSyncTask implements Runnable {
    private final String peerUid;
    private final ConversationCallback callback;

    public ConversationSyncTask(ConversationEntity conversation, ConversationCallback callback) {
        // Only the peer id is kept. The passed entity is neither updated nor returned; the fresh
        // one arrives in onSuccess.
        this.peerUid = conversation.getPeerUid();
        this.callback = callback;
    }

    @Override
    public void run() {
        HttpRequester.request(ApplicationLifecycle.getInstance(), new DialogInfoApi().setPeerUid(peerUid),
                new OnHttpListener<HttpData<DialogListApi.DialogDTO>>() {
                    @Override
                    public void onSucceed(HttpData<DialogListApi.DialogDTO> result) {
                        ConversationEntity conversation = result.getData().toConversation();
                        // Saving stamps the current user's id on the entity and replaces any
                        // stored row for the same peer.
                        ConversationDbManager.getInstance().saveConversation(conversation);
                        callback.onSuccess(conversation);
                    }

                    @Override
                    public void onFail(Exception e) {
                        callback.onFail(HttpFailure.code(e), HttpFailure.message(e));
                    }
                });
    }
}
