/*
 * Asks the server for one peer's dialog, stores it and posts the updated list through
 * ConversationEvents, then optionally starts an offline-message pull for that peer. done is called
 * on both paths, so a caller waiting on it is always released. A failure is only logged and has no
 * other report.
 */
package unnamed;

import com.dalletor.base.http.HttpData;
import com.dalletor.imsdk.http.api.DialogInfoApi;
import com.dalletor.imsdk.http.api.DialogListApi;
import com.dalletor.imsdk.http.easyhttp.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;

/**
 * Fetches one conversation from the server into the stored list; with withMessages also the
 * chat's messages newer than the stored ones. done runs at the end, whatever the outcome.
 */
public class ConversationLoadTask implements Runnable {
    private final String peerUid;
    private final boolean withMessages;
    private final Runnable done;

    public ConversationLoadTask(String peerUid, boolean withMessages, Runnable done) {
        this.peerUid = peerUid;
        this.withMessages = withMessages;
        this.done = done;
    }

    @Override
    public void run() {
        HttpRequester.request(ApplicationLifecycle.getInstance(), new DialogInfoApi().setPeerUid(peerUid),
                new OnHttpListener<HttpData<DialogListApi.DialogDTO>>() {
                    @Override
                    public void onSucceed(HttpData<DialogListApi.DialogDTO> result) {
                        ConversationEvents.notifyUpdated(result.getData().toConversation());
                        if (withMessages) {
                            // The pull task's run() is called directly on this thread, and done
                            // follows once it returns.
                            new PullOfflineMessageTask(peerUid).run();
                        }
                        done.run();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The log line names the peer and the message taken from the exception.
                        ImLog.error("会话加载失败：" + peerUid + "，" + HttpFailure.message(e));
                        done.run();
                    }
                });
    }
}
