package unnamed;

import com.dalletor.base.http.HttpData;
import com.dalletor.imsdk.http.api.DialogListApi;
import com.dalletor.imsdk.http.api.DialogSetApi;
import com.dalletor.imsdk.http.easyhttp.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;

/**
 * Hides the conversation on the server and takes it out of the stored list, or shows it again
 * and stores it. A new message in it shows it again.
 */
public class ConversationHiddenTask implements Runnable {
    private final String peerUid;
    private final boolean hidden;
    private final OperationCallback callback;

    public ConversationHiddenTask(String peerUid, boolean hidden, OperationCallback callback) {
        this.peerUid = peerUid;
        this.hidden = hidden;
        this.callback = callback;
    }

    @Override
    public void run() {
        DialogSetApi api = new DialogSetApi().setPeerUid(peerUid).setHidden(hidden);
        HttpRequester.request(ApplicationLifecycle.getInstance(), api, new OnHttpListener<HttpData<DialogListApi.DialogDTO>>() {
            @Override
            public void onSucceed(HttpData<DialogListApi.DialogDTO> result) {
                if (hidden) {
                    ConversationDbManager.getInstance().deleteConversation(peerUid);
                    ConversationEvents.notifyCleared(result.getData().toConversation());
                } else {
                    ConversationEvents.notifyUpdated(result.getData().toConversation());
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
