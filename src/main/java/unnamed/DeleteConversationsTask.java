/*
 * Deletes conversations on the server, and only after the server succeeds removes each listed
 * peer's stored conversation and sends a cleared event. The callback hears of success or of the
 * request's failure code and message.
 */
package unnamed;

import com.dalletor.base.http.HttpData;
import com.dalletor.imsdk.db.greendao.ConversationEntity;
import com.dalletor.imsdk.http.api.DialogDeleteApi;
import com.dalletor.imsdk.http.easyhttp.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;

/**
 * Deletes conversations of one chat type ("1" single, "2" group), given as peer ids separated by
 * commas, on the server and from the stored list.
 */
public class DeleteConversationsTask implements Runnable {
    private final String chatType;
    private final String peerUids;
    private final OperationCallback callback;

    public DeleteConversationsTask(String chatType, String peerUids, OperationCallback callback) {
        this.chatType = chatType;
        this.peerUids = peerUids;
        this.callback = callback;
    }

    @Override
    public void run() {
        // A chat type that is not an integer makes parseInt throw here, before any request is
        // sent.
        DialogDeleteApi api = new DialogDeleteApi().setChatType(Integer.parseInt(chatType)).setPeerUids(peerUids);
        HttpRequester.request(ApplicationLifecycle.getInstance(), api, new OnHttpListener<HttpData<Boolean>>() {
            @Override
            public void onSucceed(HttpData<Boolean> result) {
                // The ids are split on commas without trimming, so "a, b" looks up " b".
                for (String peerUid : peerUids.split(",")) {
                    ConversationEntity conversation = ConversationDbManager.getInstance().findConversation(peerUid);
                    // Peers with no stored conversation are skipped without an event, and the
                    // callback still reports success.
                    if (conversation != null) {
                        ConversationDbManager.getInstance().deleteConversation(peerUid);
                        ConversationEvents.notifyCleared(conversation);
                    }
                }
                callback.onSuccess();
            }

            @Override
            public void onFail(Exception e) {
                callback.onFail(HttpFailure.code(e), HttpFailure.message(e));
            }
        });
    }
}
