/*
 * Runs one user-info request through HttpRequester on the application lifecycle and hands the
 * result to a UserInfoCallback. On success it may first write the returned nickname and avatar
 * into the shared SdkConfig, so that config already holds them when the callback runs. On failure
 * HttpFailure turns the exception into a code and message. Each run builds a new request.
 */
package unnamed;

import com.dalletor.base.http.HttpData;
import com.dalletor.imsdk.http.api.UserInfoGetApi;
import com.dalletor.imsdk.http.easyhttp.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;

/**
 * Fetches a user's basic information. With syncSelf, the signed-in user's own nickname and avatar
 * are also copied into the SDK's config, which names the user's own messages.
 */
public class UserInfoTask implements Runnable {
    private final String uid;
    private final boolean syncSelf;
    private final UserInfoCallback callback;

    public UserInfoTask(String uid, boolean syncSelf, UserInfoCallback callback) {
        this.uid = uid;
        this.syncSelf = syncSelf;
        this.callback = callback;
    }

    @Override
    public void run() {
        HttpRequester.request(ApplicationLifecycle.getInstance(), new UserInfoGetApi().setFriendUid(uid),
                new OnHttpListener<HttpData<UserInfoGetApi.UserInfo>>() {
                    @Override
                    public void onSucceed(HttpData<UserInfoGetApi.UserInfo> result) {
                        UserInfoGetApi.UserInfo info = result.getData();
                        SdkConfig config = ImChatSdk.getInstance().getSdkConfig();
                        // The copy happens only when syncSelf is set and the returned uid equals
                        // the signed-in user id, so fetching another user with syncSelf set leaves
                        // the config unchanged.
                        if (syncSelf && info.getUserUid().equals(config.getUserId())) {
                            config.setNickname(info.getNickname());
                            config.setAvatar(info.getAvatar());
                        }
                        callback.onSuccess(info);
                    }

                    @Override
                    public void onFail(Exception e) {
                        callback.onFail(HttpFailure.code(e), HttpFailure.message(e));
                    }
                });
    }
}
